package com.sybetor.welink.chat;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;

import java.util.ArrayList;
import java.util.Map;

/** Users registered through the back end and signed in as LoginActivity signs them in. */
final class ChatFixture {
	final String uid;
	final String nick;
	final String easemob;

	private ChatFixture(String uid, String nick, String easemob) {
		this.uid = uid;
		this.nick = nick;
		this.easemob = easemob;
	}

	static Map<String, String> params(String... keyValues) {
		return TestUsers.params(keyValues);
	}

	/** Registers a phone number with the SMS code (user/register.do, user/confirm.do). */
	static ChatFixture register(String tele, String nick) {
		JSONObject user = TestUsers.register(tele, nick);
		return new ChatFixture(user.getString("uid"), nick, user.getString("easemob"));
	}

	/** The chat login alone (another user of the chat server); what the chat had before is dropped. */
	void chatLogin() {
		TestUsers.chatAs(uid, easemob);
	}

	/** What LoginActivity stores after login.do, then its chat login. */
	void signIn() {
		// Unlike BackgroundUser.logIn, this uses registration values only: no password, no tele
		// and an empty headpath.
		TestUsers.session(uid, nick, null, easemob, null, "").setLogin(true);
		UserDataManager.getInstance().easemobPassword = easemob;
		chatLogin();
		WerlinkApplication.getInstance().setCurrentUser(uid);
		// The chat password also serves as the current token.
		WerlinkApplication.getInstance().setCurrentToken(easemob);
	}

	/** Empties this user's conversations and blacklist (the chat server outlives the back end between tests). */
	void clearChat() {
		// Conversations and blacklist belong to the chat user, so this user logs in first.
		chatLogin();
		// Iterates over a copy, since the loop deletes from the map it would otherwise walk.
		for (EMConversation c : new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values()))
			EMChatManager.getInstance().deleteConversation(c.getUserName(), c.isGroup(), true);
		EMContactManager.getInstance().saveBlackList(new ArrayList<String>());
		// Ends logged out, so the next chatLogin or signIn starts from no chat session.
		EMChatManager.getInstance().logout(null);
	}
}
