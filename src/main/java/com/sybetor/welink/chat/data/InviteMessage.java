package com.sybetor.welink.chat.data;

/**
 * A friend or group invitation (table new_friends_msgs). The status is stored as the ordinal of
 * InviteMesageStatus, so the order of the constants must not change.
 */
public class InviteMessage extends SlideViewEntity {
	private String from;
	private long time;
	private String reason;
	private InviteMesageStatus status;
	private String groupId;
	private String groupName;
	private int id;

	/** The sender's profile (nick, head image) when it is known. */
	public User user;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The same object as the public field user; null when the sender's profile is not known.
	 */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Append new states after WAIT only: a saved ordinal maps to whichever constant now holds that
	 * index, so reordering or removing one changes old rows.
	 */
	public enum InviteMesageStatus {
		/** I was invited as a friend */
		BEINVITEED,
		/** my invitation was refused */
		BEREFUSED,
		/** my invitation was accepted */
		BEAGREED,
		/** someone applied to join my group */
		BEAPPLYED,
		/** I accepted */
		AGREED,
		/** I refused */
		REFUSED,
		/** I sent a request and wait for the answer */
		WAIT
	}
}
