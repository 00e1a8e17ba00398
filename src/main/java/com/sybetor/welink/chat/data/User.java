package com.sybetor.welink.chat.data;

import java.io.Serializable;

/**
 * A chat contact or known user, as kept in the chat database table "uers" and in the contact
 * caches of ChatHelper. The username is the chat id (the same as the app uid).
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private String nick;
	/**
	 * Separate from headpath; AvatarLoader reads headpath, not this field.
	 */
	private String avartar;
	/** The index letter the contact list groups this user under. */
	private String header;
	private int unreadMsgCount;

	public String uid;
	public String headpath;
	/** The remark name the signed-in user gave this contact. */
	public String note;
	/** The account whose contact list this row belongs to ("-1" once the friendship ends). */
	public String ofuser;

	public User() {
	}

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvartar() {
		return avartar;
	}

	public void setAvartar(String avartar) {
		this.avartar = avartar;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHeadpath() {
		return headpath;
	}

	public void setHeadpath(String headpath) {
		this.headpath = headpath;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/** The name to show: the remark if there is one, else the nick, else the username. */
	public String getDisplayName() {
		if (note != null && note.length() > 0)
			return note;
		if (nick != null && nick.length() > 0)
			return nick;
		// No uid fallback here, unlike AvatarLoader.getDisplayName, so this may return null or an
		// empty username.
		return username;
	}

	@Override
	public int hashCode() {
		// Equality and hash use only username: uid, nick, note and the rest are ignored, so a set
		// keeps one User per username.
		return username == null ? 0 : username.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof User))
			return false;
		String other = ((User) o).getUsername();
		return username == null ? other == null : username.equals(other);
	}

	@Override
	public String toString() {
		// Nick, else username; "null" when both are missing, and an empty nick is returned as is.
		return nick == null ? String.valueOf(username) : nick;
	}
}
