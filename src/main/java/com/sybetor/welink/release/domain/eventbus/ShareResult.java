/*
 * Serializable event payload holding one success flag, set at construction and readable or
 * changeable through its accessors.
 */
package com.sybetor.welink.release.domain.eventbus;

import java.io.Serializable;

public class ShareResult implements Serializable {
	boolean isSuccess;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public ShareResult(boolean isSuccess) {
		super();
		this.isSuccess = isSuccess;
	}
	
}
