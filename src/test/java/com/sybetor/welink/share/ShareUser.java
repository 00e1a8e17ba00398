package com.sybetor.welink.share;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.AppTestSupport;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.WerlinkApplication;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Users registered on the back end, made friends as NewFriendsMsgActivity's accept does, and the login LoginActivity leaves. */
final class ShareUser {

	final String uid, tele, nick;
	final JSONObject login;

	/**
	 * uid is read from the login record's "uid" field, so this fails if that record is null.
	 */
	private ShareUser(JSONObject login, String tele, String nick) {
		this.login = login;
		this.uid = login.getString("uid");
		this.tele = tele;
		this.nick = nick;
	}

	static JSONObject call(String endpoint, String... keyValues) {
		return TestUsers.call(endpoint, keyValues);
	}

	static ShareUser register(String tele, String nick) {
		TestUsers.register(tele, nick);
		return new ShareUser(TestUsers.loggedInUser(tele), tele, nick);
	}

	/** friend/addcontact.do as NewFriendsMsgActivity sends it when an invitation is accepted. */
	ShareUser befriend(ShareUser other) {
		TestUsers.befriend(uid, other.uid);
		return this;
	}

	/** Sets what LoginActivity sets on a successful login. */
	ShareUser logIn() {
		TestUsers.account(uid);
		TestUsers.paths(TestUsers.session(uid, nick, TestUsers.PASS, login.getString("easemob"), tele,
				login.getString("headpath")), login, true, false).setLogin(true);
		WerlinkApplication.isLoggedIn = true;
		return this;
	}

	/** Logs in to chat as LoginActivity does. */
	ShareUser chatLogIn() {
		TestUsers.chatLogIn(uid, login.getString("easemob"));
		return this;
	}

	/** Stores a share as ShareWriteActivity sends share/share.do; returns its shid. */
	String post(String content) {
		// Every share/share.do field is sent, and the unused ones go as empty strings.
		return call("share/share.do", "uid", uid, "stype", "2", "content", content, "purl", "", "pos", "", "path", "",
				"suid", "", "shid", "", "iid", "", "area", "").getJSONObject("response").getString("shid");
	}

	/** The share contents of my feed on the server. */
	String feed() {
		// Only the range start 0 to end 20 is asked for, so shares outside it never appear in the
		// result.
		return texts(call("share/dynamicsharetbyuid.do", "uid", uid, "start", "0", "end", "20"));
	}

	/**
	 * Each item's content is followed by '\n', and an empty data array gives "". An item without
	 * content adds the text "null".
	 */
	static String texts(JSONObject reply) {
		JSONArray data = reply.getJSONObject("response").getJSONArray("data");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < data.size(); i++)
			b.append(data.getJSONObject(i).getString("content")).append('\n');
		return b.toString();
	}

	/** What the screen shows once the next frames are drawn. */
	static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	static String shown(View v) {
		// This advances the main looper's clock by 50 ms and runs only the tasks due in that
		// window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return AppTestSupport.texts(v);
	}

	static View row(ListView list, String text) {
		return AppTestSupport.row(list, text);
	}

	static View topWindow() {
		return AppTestSupport.topWindow();
	}

	static <V extends View> V find(View root, Class<V> type) {
		return AppTestSupport.find(root, type);
	}
}
