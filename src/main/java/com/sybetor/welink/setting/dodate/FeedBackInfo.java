package com.sybetor.welink.setting.dodate;

import java.io.Serializable;

/**
 * One feedback text sent by a user (the columns of the local "feedback" table).
 */
public class FeedBackInfo implements Serializable {

	/**
	 * Pinned so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String username;
	private String content;
	/** When the feedback was sent, in milliseconds since the epoch. */
	private long time;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
