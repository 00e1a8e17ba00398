package com.sybetor.welink.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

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
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return params;
	}

	/** Registers a phone number with the SMS code (user/register.do, user/confirm.do). */
	static ChatFixture register(String tele, String nick) {
		BackendServer.call("user/register.do", params("tele", tele));
		String pass = DeviceInfo.md5(DeviceInfo.sha1("secret1"));
		JSONObject reply = JSON.parseObject(BackendServer.call("user/confirm.do",
				params("tele", tele, "code", BackendServer.lastSmsCode(tele), "pass", pass, "nick", nick)));
		assertEquals("200", reply.getString("code"));
		JSONObject user = reply.getJSONObject("response");
		return new ChatFixture(user.getString("uid"), nick, user.getString("easemob"));
	}

	/** The chat login alone (another user of the chat server); what the chat had before is dropped. */
	void chatLogin() {
		final boolean[] ok = new boolean[1];
		EMChatManager.getInstance().login(uid, easemob, new EMCallBack() {
			@Override
			public void onSuccess() {
				ok[0] = true;
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		assertEquals(true, ok[0]);
	}

	/** What LoginActivity stores after login.do, then its chat login. */
	void signIn() {
		UserPrefs prefs = UserPrefs.getInstance();
		prefs.setUserId(uid);
		prefs.setNickname(nick);
		prefs.setHxPassword(easemob);
		prefs.setHeadpath("");
		prefs.setLogin(true);
		UserDataManager.getInstance().phoneNumber = easemob;
		chatLogin();
		WerlinkApplication.getInstance().setCurrentUser(uid);
		WerlinkApplication.getInstance().setCurrentToken(easemob);
	}

	/** Empties this user's conversations and blacklist (the chat server outlives the back end between tests). */
	void clearChat() {
		chatLogin();
		for (EMConversation c : new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values()))
			EMChatManager.getInstance().deleteConversation(c.getUserName(), c.isGroup(), true);
		EMContactManager.getInstance().saveBlackList(new ArrayList<String>());
		EMChatManager.getInstance().logout(null);
	}
}
