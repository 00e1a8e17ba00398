package com.sybetor.welink.main;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.release.ui.activity.MainActivity;

/** A user registered on the back end (SMS code, confirm); logIn() leaves him as LoginActivity does. */
final class MainUser {

	/**
	 * easemob is the chat account that chatAs logs in with.
	 */
	final String uid, tele, nick, easemob;

	private MainUser(String uid, String tele, String nick, String easemob) {
		this.uid = uid;
		this.tele = tele;
		this.nick = nick;
		this.easemob = easemob;
	}

	static MainUser register(String tele, String nick) {
		JSONObject r = TestUsers.register(tele, nick);
		return new MainUser(r.getString("uid"), tele, nick, r.getString("easemob"));
	}

	/** The server's login answer for this user now (tele, realname, accountno…). */
	JSONObject serverLogin(String account) {
		return TestUsers.login(account);
	}

	/** Logs in as LoginActivity does: user/login.do, the session prefs, the chat login. */
	MainUser logIn() {
		// The prefs are filled from the server's current login answer, not from the values kept at
		// registration.
		JSONObject r = serverLogin(tele).getJSONObject("response");
		TestUsers.paths(TestUsers.session(uid, nick, TestUsers.PASS, r.getString("easemob"), r.getString("tele"),
				r.getString("headpath")), r, true, true).setLogin(true);
		TestUsers.chatWithNoConversations(uid, easemob);
		WerlinkApplication.getInstance().setCurrentUser(uid);
		WerlinkApplication.isLoggedIn = true;
		// Static flags outlive a test, so clear them or a previous test's dots would show.
		MainActivity.hasPendingInvite = false;
		MainActivity.systemMessageUnread = false;
		return this;
	}

	static EMChatManager chatAs(MainUser user) {
		return TestUsers.chatAs(user.uid, user.easemob);
	}

	/** This user sends texts to another over chat; then the other is the chat's user again. */
	void sendTexts(MainUser to, int count) throws Exception {
		chatAs(this);
		for (int i = 0; i < count; i++)
			TestUsers.sendText(to.uid, "hello " + i);
		// Log the receiver back in, so the caller reads the receiver's conversations.
		chatAs(to);
	}
}
