package com.sybetor.welink;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.domain.LocationHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Users on the back-end replacement as the app makes them: registered with the SMS code, logged in
 * as LoginActivity leaves the app, made friends, their releases and attentions stored as the app
 * sends them. The areas' fixtures add what only they need.
 */
public final class TestUsers {

	/** The password typed in; the app sends it hashed (PASS). */
	public static final String PASSWORD = "secret1";
	/**
	 * The password is SHA-1 hashed first, then MD5 is taken of that result; computed once when the
	 * class loads.
	 */
	public static final String PASS = DeviceInfo.md5(DeviceInfo.sha1(PASSWORD));

	private TestUsers() {
	}

	/**
	 * Arguments alternate key, value; an odd count throws on the last key, and a repeated key
	 * keeps its last value.
	 */
	public static Map<String, String> params(String... keyValues) {
		// A LinkedHashMap keeps the parameters in the order given.
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return params;
	}

	/** The back end's answer to an endpoint, parsed. */
	public static JSONObject call(String endpoint, String... keyValues) {
		return JSON.parseObject(BackendServer.call(endpoint, params(keyValues)));
	}

	/** Registers tele (user/register.do, the SMS code it sent, user/confirm.do); the new user (uid, easemob…). */
	public static JSONObject register(String tele, String nick) {
		// register.do must come first, because it makes the SMS code that lastSmsCode then reads.
		call("user/register.do", "tele", tele);
		JSONObject r = call("user/confirm.do", "tele", tele, "code", BackendServer.lastSmsCode(tele), "pass", PASS,
				"nick", nick);
		// The code is compared as the string "200".
		assertEquals("200", r.getString("code"));
		return r.getJSONObject("response");
	}

	/** user/login.do as LoginActivity sends it (account = phone or uid); the whole answer. */
	public static JSONObject login(String account) {
		// terminaltype and devid are fixed, so every login looks like it comes from the same
		// Android device.
		return call("user/login.do", "name", account, "pass", PASS, "terminaltype", "Android", "devid", "d");
	}

	/** The login answer's user (realname, accountno, headpath, coverpath, interest…). */
	public static JSONObject loggedInUser(String account) {
		return login(account).getJSONObject("response");
	}

	/**
	 * The session prefs LoginActivity stores (a null value is left unset); setLogin(true) is the
	 * caller's last step, after what its area stores besides.
	 */
	public static UserPrefs session(String uid, String nick, String pass, String hxPassword, String tele,
			String headpath) {
		UserPrefs prefs = UserPrefs.getInstance(app());
		prefs.setUserId(uid);
		prefs.setNickname(nick);
		// Null values are skipped, so values an earlier test stored in the same prefs stay as they
		// were.
		if (pass != null)
			prefs.setPassword(pass);
		if (hxPassword != null)
			prefs.setHxPassword(hxPassword);
		if (tele != null)
			prefs.setPhoneNumber(tele);
		if (headpath != null)
			prefs.setHeadpath(headpath);
		return prefs;
	}

	/** The cover (if cover) and the interest and career labels (if labels) of the login answer. */
	public static UserPrefs paths(UserPrefs prefs, JSONObject user, boolean cover, boolean labels) {
		if (cover)
			prefs.setCoverpath(user.getString("coverpath"));
		if (labels) {
			prefs.setInterestlabel(user.getString("interest"));
			prefs.setCareerlabel(user.getString("professional"));
		}
		return prefs;
	}

	/** What LoginActivity keeps of the login answer in UserDataManager. */
	public static UserDataManager userData(JSONObject user) {
		UserDataManager data = UserDataManager.getInstance();
		data.setExchangeAccount(user.getString("accountno"));
		data.setIntegral(user.getString("totalscore"));
		data.setRealName(user.getString("realname"));
		// The chat password goes straight into the field, with no setter.
		data.easemobPassword = user.getString("easemob");
		return data;
	}

	/** The user MainActivity.initData sets in UserDataManager. */
	public static UserDataManager account(String uid) {
		UserDataManager data = UserDataManager.getInstance();
		// account and userId both take the uid.
		data.account = uid;
		data.userId = uid;
		return data;
	}

	/** What SplashActivity stores at every start: the screen size. */
	public static DisplayMetrics screenSize(UserPrefs prefs) {
		DisplayMetrics screen = app().getResources().getDisplayMetrics();
		prefs.setWindowWidth(screen.widthPixels);
		prefs.setWindowHeight(screen.heightPixels);
		return screen;
	}

	/** The chat server's current user becomes this one (the stand-in has one session per JVM). */
	public static EMChatManager chatAs(String uid, String easemob) {
		// Returns without waiting for the callback, unlike chatLogIn.
		EMChatManager.getInstance().login(uid, easemob, new EMCallBack() {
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

	/** Chat login as this user, dropping the conversations earlier tests left him (the stand-in is JVM-wide). */
	public static void chatWithNoConversations(String uid, String easemob) {
		// The keys are copied first, because deleting while iterating the live map would change it
		// mid-loop.
		for (String other : new ArrayList<String>(chatAs(uid, easemob).getAllConversations().keySet()))
			EMChatManager.getInstance().deleteConversation(other, false, true);
	}

	/** The chat login as LoginActivity makes it: on success the app's current user and token. */
	public static void chatLogIn(String uid, String easemob) {
		// A one-element array, so the callbacks can set the flag.
		boolean[] done = new boolean[1];
		EMChatManager.getInstance().login(uid, easemob, new EMCallBack() {
			public void onSuccess() {
				WerlinkApplication.getInstance().setCurrentUser(uid);
				WerlinkApplication.getInstance().setCurrentToken(easemob);
				done[0] = true;
			}

			public void onError(int code, String message) {
				// An error also ends the wait; the app's current user and token then stay
				// unchanged.
				done[0] = true;
			}

			public void onProgress(int progress, String status) {
			}
		});
		// Waits up to 5 s; on a time-out it returns quietly.
		idleUntil(() -> done[0], 5000);
	}

	/** The chat's current user sends a text message to another user. */
	public static void sendText(String toUid, String text) throws Exception {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		// setReceipt names the recipient of the message.
		message.setReceipt(toUid);
		EMChatManager.getInstance().sendMessage(message);
	}

	/** friend/addcontact.do as NewFriendsMsgActivity sends it when an invitation is accepted. */
	public static void befriend(String uid, String other) {
		call("friend/addcontact.do", "uid", uid, "name", other);
	}

	/** A release with the fields ChooseAttributeActivity sends to release/commit.do; its iid. */
	public static String release(String uid, String cid, String category, String attr, String pos, String area) {
		// Keys are spelled as this endpoint reads them; the media urls, pos and path are sent
		// empty, and ptype and dtype are "0".
		JSONObject r = call("release/commit.do", "cid", cid, "uid", uid, "catelogry", category, "attr", attr,
				"purl", "", "aurl", "", "vurl", "", "pos", pos, "path", "", "area", area, "ptype", "0", "dtype", "0");
		assertEquals("200", r.getString("code"));
		return r.getJSONObject("response").getString("iid");
	}

	/** An attention (a category with an attribute filter) as ChooseAttributeActivity.submitAttention sends it; the sid. */
	public static String attention(String uid, String cid, String category, String descr, String area) {
		JSONObject r = call("focus/remark.do", "uid", uid, "cid", cid, "descr", descr, "category", category,
				"ptype", "0", "area", area);
		assertEquals("200", r.getString("code"));
		return r.getJSONObject("response").getString("sid");
	}

	/** Waits a little, so what is stored next gets a later time, as things stored by hand do. */
	public static void later(long millis) {
		try {
			// A few milliseconds are enough for the next stored item to get a later timestamp,
			// e.g. publish waits 3 ms.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of going on with timestamps that may be equal.
			throw new AssertionError(e);
		}
	}

	/**
	 * Forgets the location client of an earlier test: the app keeps it in a static field, made with
	 * that test's application, whose location service no longer answers.
	 */
	public static void forgetLocationClient() {
		// Both are cleared together, so the next use makes a new client under this test's
		// application.
		LocationHelper.locationClient = null;
		LocationHelper.started = false;
	}

	/** Puts the device at this place: the last known fix of the network provider (the location stand-in reads it). */
	public static void deviceAt(double lat, double lon) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Stamped with the current time, so the fix does not look old.
		l.setTime(System.currentTimeMillis());
		// The provider is switched on before its last fix is set.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
	}
}
