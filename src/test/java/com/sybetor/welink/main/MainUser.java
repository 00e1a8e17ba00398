package com.sybetor.welink.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** A user registered on the back end (SMS code, confirm); logIn() leaves him as LoginActivity does. */
final class MainUser {

	static final String PASS = DeviceInfo.md5(DeviceInfo.sha1("secret1"));

	final String uid, tele, nick, easemob;

	private MainUser(String uid, String tele, String nick, String easemob) {
		this.uid = uid;
		this.tele = tele;
		this.nick = nick;
		this.easemob = easemob;
	}

	static JSONObject call(String endpoint, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return JSON.parseObject(BackendServer.call(endpoint, params));
	}

	static MainUser register(String tele, String nick) {
		call("user/register.do", "tele", tele);
		JSONObject r = call("user/confirm.do", "tele", tele, "code", BackendServer.lastSmsCode(tele), "pass", PASS, "nick",
				nick).getJSONObject("response");
		return new MainUser(r.getString("uid"), tele, nick, r.getString("easemob"));
	}

	/** The server's login answer for this user now (tele, realname, accountno…). */
	JSONObject serverLogin(String account) {
		return call("user/login.do", "name", account, "pass", PASS, "terminaltype", "Android", "devid", "d");
	}

	/** Logs in as LoginActivity does: user/login.do, the session prefs, the chat login. */
	MainUser logIn() {
		JSONObject r = serverLogin(tele).getJSONObject("response");
		UserPrefs prefs = UserPrefs.getInstance();
		prefs.setUserId(uid);
		prefs.setNickname(nick);
		prefs.setPassword(PASS);
		prefs.setHxPassword(r.getString("easemob"));
		prefs.setPhoneNumber(r.getString("tele"));
		prefs.setHeadpath(r.getString("headpath"));
		prefs.setCoverpath(r.getString("coverpath"));
		prefs.setInterestlabel(r.getString("interest"));
		prefs.setCareerlabel(r.getString("professional"));
		prefs.setLogin(true);
		// The chat stand-in is JVM-wide: forget what earlier tests left under a reused uid.
		for (String other : new ArrayList<String>(chatAs(this).getAllConversations().keySet()))
			EMChatManager.getInstance().deleteConversation(other, false, true);
		WerlinkApplication.getInstance().setCurrentUser(uid);
		WerlinkApplication.isLoggedIn = true;
		MainActivity.hasPendingInvite = false;
		MainActivity.systemMessageUnread = false;
		return this;
	}

	static EMChatManager chatAs(MainUser user) {
		EMChatManager.getInstance().login(user.uid, user.easemob, new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
				throw new AssertionError("chat login failed: " + message);
			}

			public void onProgress(int progress, String status) {
			}
		});
		return EMChatManager.getInstance();
	}

	/** This user sends texts to another over chat; then the other is the chat's user again. */
	void sendTexts(MainUser to, int count) throws Exception {
		chatAs(this);
		for (int i = 0; i < count; i++) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody("hello " + i));
			message.setReceipt(to.uid);
			EMChatManager.getInstance().sendMessage(message);
		}
		chatAs(to);
	}
}
