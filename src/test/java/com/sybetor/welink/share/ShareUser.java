package com.sybetor.welink.share;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Users registered on the back end, made friends as NewFriendsMsgActivity's accept does, and the login LoginActivity leaves. */
final class ShareUser {

	static final String PASS = DeviceInfo.md5(DeviceInfo.sha1("secret1"));

	final String uid, tele, nick;
	final JSONObject login;

	private ShareUser(JSONObject login, String tele, String nick) {
		this.login = login;
		this.uid = login.getString("uid");
		this.tele = tele;
		this.nick = nick;
	}

	static JSONObject call(String endpoint, String... keyValues) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return JSON.parseObject(BackendServer.call(endpoint, params));
	}

	static ShareUser register(String tele, String nick) {
		call("user/register.do", "tele", tele);
		call("user/confirm.do", "tele", tele, "code", BackendServer.lastSmsCode(tele), "pass", PASS, "nick", nick);
		JSONObject r = call("user/login.do", "name", tele, "pass", PASS, "terminaltype", "Android", "devid", "d")
				.getJSONObject("response");
		return new ShareUser(r, tele, nick);
	}

	/** friend/addcontact.do as NewFriendsMsgActivity sends it when an invitation is accepted. */
	ShareUser befriend(ShareUser other) {
		call("friend/addcontact.do", "uid", uid, "name", other.uid);
		return this;
	}

	/** Sets what LoginActivity sets on a successful login. */
	ShareUser logIn() {
		UserDataManager data = UserDataManager.getInstance();
		data.account = uid;
		data.userId = uid;
		UserPrefs prefs = UserPrefs.getInstance();
		prefs.setUserId(uid);
		prefs.setNickname(nick);
		prefs.setPassword(PASS);
		prefs.setHxPassword(login.getString("easemob"));
		prefs.setPhoneNumber(tele);
		prefs.setHeadpath(login.getString("headpath"));
		prefs.setCoverpath(login.getString("coverpath"));
		prefs.setLogin(true);
		WerlinkApplication.isLoggedIn = true;
		return this;
	}

	/** Logs in to chat as LoginActivity does. */
	ShareUser chatLogIn() {
		String easemob = login.getString("easemob");
		boolean[] done = new boolean[1];
		EMChatManager.getInstance().login(uid, easemob, new EMCallBack() {
			public void onSuccess() {
				WerlinkApplication.getInstance().setCurrentUser(uid);
				WerlinkApplication.getInstance().setCurrentToken(easemob);
				done[0] = true;
			}

			public void onError(int code, String message) {
				done[0] = true;
			}

			public void onProgress(int progress, String status) {
			}
		});
		com.sybetor.welink.AppTestSupport.idleUntil(() -> done[0], 5000);
		return this;
	}

	/** Stores a share as ShareWriteActivity sends share/share.do; returns its shid. */
	String post(String content) {
		return call("share/share.do", "uid", uid, "stype", "2", "content", content, "purl", "", "pos", "", "path", "",
				"suid", "", "shid", "", "iid", "", "area", "").getJSONObject("response").getString("shid");
	}

	/** The share contents of my feed on the server. */
	String feed() {
		return texts(call("share/dynamicsharetbyuid.do", "uid", uid, "start", "0", "end", "20"));
	}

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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return com.sybetor.welink.AppTestSupport.texts(v);
	}

	/** The row of a list that shows this text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (com.sybetor.welink.AppTestSupport.texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		throw new AssertionError("no row showing " + text);
	}

	/** The root view of the window shown last (a popup or dialog over the screen). */
	static View topWindow() {
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object global = g.getMethod("getInstance").invoke(null);
			String[] names = (String[]) g.getMethod("getViewRootNames").invoke(global);
			return (View) g.getMethod("getRootView", String.class).invoke(global, names[names.length - 1]);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null)
					return v;
			}
		return null;
	}
}
