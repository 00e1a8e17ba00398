package com.sybetor.welink.publish;

import com.sybetor.welink.TestUsers;

import java.util.Map;

/** A user registered through the back end and logged in the way LoginActivity leaves the app. */
final class PublishUser {

	private PublishUser() {
	}

	static Map<String, String> params(String... keyValues) {
		return TestUsers.params(keyValues);
	}

	/** Registers tele with the SMS code, then stores the session as LoginActivity does; returns the uid. */
	static String loggedIn(String tele, String nick) {
		String uid = TestUsers.register(tele, nick).getString("uid");
		// Besides the stored session, the account's nickName is set to nick, so both hold the same
		// name.
		TestUsers.session(uid, nick, TestUsers.PASS, null, tele, null).setLogin(true);
		TestUsers.account(uid).nickName = nick;
		return uid;
	}
}
