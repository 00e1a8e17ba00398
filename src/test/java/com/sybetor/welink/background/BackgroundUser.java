package com.sybetor.welink.background;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.chat.applib.helper.ChatHelper;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.domain.LocationHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.app;
import static org.robolectric.Shadows.shadowOf;

/** A user registered on the back end (SMS code, confirm); logIn() leaves him as LoginActivity does. */
final class BackgroundUser {

	static final String PASS = DeviceInfo.md5(DeviceInfo.sha1("secret1"));

	final String uid, tele, nick, easemob;

	private BackgroundUser(String uid, String tele, String nick, String easemob) {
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

	static BackgroundUser register(String tele, String nick) {
		call("user/register.do", "tele", tele);
		JSONObject r = call("user/confirm.do", "tele", tele, "code", BackendServer.lastSmsCode(tele), "pass", PASS, "nick",
				nick).getJSONObject("response");
		return new BackgroundUser(r.getString("uid"), tele, nick, r.getString("easemob"));
	}

	/** What LoginActivity sets after user/login.do: the prefs, the user data, the chat login. */
	BackgroundUser logIn() {
		JSONObject r = call("user/login.do", "name", tele, "pass", PASS, "terminaltype", "Android", "devid", "d")
				.getJSONObject("response");
		UserPrefs prefs = UserPrefs.getInstance();
		prefs.setUserId(uid);
		prefs.setNickname(nick);
		prefs.setPassword(PASS);
		prefs.setHxPassword(r.getString("easemob"));
		prefs.setPhoneNumber(r.getString("tele"));
		prefs.setHeadpath(r.getString("headpath"));
		prefs.setLogin(true);
		UserDataManager.getInstance().phoneNumber = easemob;
		// The chat stand-in is JVM-wide: forget what earlier tests left for this user.
		for (String other : new ArrayList<String>(chatAs(this).getAllConversations().keySet()))
			EMChatManager.getInstance().deleteConversation(other, false, true);
		WerlinkApplication.getInstance().setCurrentUser(uid);
		WerlinkApplication.isLoggedIn = true;
		return this;
	}

	/** The chat server's current user becomes this one (another device, in the stand-in's one session). */
	static EMChatManager chatAs(BackgroundUser user) {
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

	/** This user sends a text to another; the other is the chat's user again, and gets it on connecting. */
	void sendText(BackgroundUser to, String text) throws Exception {
		chatAs(this);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(to.uid);
		EMChatManager.getInstance().sendMessage(message);
		chatAs(to);
	}

	/**
	 * The chat helper is a static of the app, started once per JVM: its notifier may hold an earlier
	 * test's application (whose notification manager this test does not see), and its list of open
	 * screens may hold main screens that earlier tests never stopped (read as "a screen is open").
	 */
	static void freshChatHelper() throws Exception {
		BaseChatHelper helper = BaseChatHelper.getInstance();
		helper.getNotifier().init(app());
		Field open = ChatHelper.class.getDeclaredField("activities");
		open.setAccessible(true);
		((List<?>) open.get(helper)).clear();
	}

	/** The app keeps its location client in a static field, made with an earlier test's application. */
	static void forgetLocationClient() {
		LocationHelper.locationClient = null;
		LocationHelper.started = false;
	}

	/** The device's last known fix, which the Baidu location stand-in reads. */
	static void deviceAt(double lat, double lon) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
	}
}
