package com.sybetor.welink;

import com.sybetor.welink.login.domain.UserPrefs;

/**
 * The signed-in user of this run. {@link #account} is the user id: the one UserDataManager holds
 * after login, else the one saved in the preferences ("" when nobody is signed in).
 */
public class Session {

	private static Session instance;

	/** The current user's id. */
	public String account = "";

	private Session() {
	}

	/** The session, with the account brought up to date. */
	public static synchronized Session getInstance() {
		if (instance == null)
			instance = new Session();
		// This is re-read on every call, so a login or logout since the last call shows up here.
		// The saved preferences id is used only when UserDataManager's account is null or empty.
		String current = UserDataManager.getInstance().account;
		if (current == null || current.length() == 0)
			current = UserPrefs.getInstance().getUserId();
		instance.account = current != null ? current : "";
		return instance;
	}
}
