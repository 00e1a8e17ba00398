/*
 * Checked exception carrying a message about a failed network service call.
 */
package com.sybetor.welink.net;

/**
 * NetServiceException 继承Exception 对网络请求中的异常的处理
 * 
 */
public class NetServiceException extends Exception {

	public NetServiceException(String msg) {
		super(msg);
	}

}
