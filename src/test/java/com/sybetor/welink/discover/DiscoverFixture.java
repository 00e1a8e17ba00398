package com.sybetor.welink.discover;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Users, positions and releases stored the way the app stores them, and a logged-in user. */
final class DiscoverFixture {

	private DiscoverFixture() {
	}

	static JSONObject call(String endpoint, String... keyValues) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			p.put(keyValues[i], keyValues[i + 1]);
		return JSON.parseObject(BackendServer.call(endpoint, p));
	}

	/** Registers through the back end (user/register.do, the SMS code, user/confirm.do); returns the uid. */
	static String register(String tele, String nick) {
		assertEquals("200", call("user/register.do", "tele", tele).getString("code"));
		JSONObject r = call("user/confirm.do", "tele", tele, "code", BackendServer.lastSmsCode(tele), "pass",
				DeviceInfo.md5(DeviceInfo.sha1("secret1")), "nick", nick);
		assertEquals("200", r.getString("code"));
		return r.getJSONObject("response").getString("uid");
	}

	/** A registered user who is logged in on this device: what LoginActivity keeps after user/login.do. */
	static String loggedIn(String tele, String nick) {
		String uid = register(tele, nick);
		JSONObject u = call("user/login.do", "name", tele, "pass", DeviceInfo.md5(DeviceInfo.sha1("secret1")),
				"terminaltype", "Android", "devid", "d").getJSONObject("response");
		UserDataManager.getInstance().setHeadPath(u.getString("accountno"));
		UserDataManager.getInstance().setNewFeature(u.getString("totalscore"));
		UserDataManager.getInstance().setNickName(u.getString("realname"));
		UserDataManager.getInstance().phoneNumber = u.getString("easemob");
		UserPrefs prefs = UserPrefs.getInstance(app());
		prefs.setUserId(uid);
		prefs.setNickname(u.getString("nick"));
		prefs.setPassword(DeviceInfo.md5(DeviceInfo.sha1("secret1")));
		prefs.setHxPassword(u.getString("easemob"));
		prefs.setPhoneNumber(tele);
		prefs.setHeadpath(u.getString("headpath"));
		prefs.setCoverpath(u.getString("coverpath"));
		prefs.setInterestlabel(u.getString("interest"));
		prefs.setCareerlabel(u.getString("professional"));
		prefs.setLogin(true);
		return uid;
	}

	/** The position upload the app sends in the background (LocationEngineImpl, nearby/addpos.do). */
	static void at(String uid, double lat, double lon, String area) {
		assertEquals("200", call("nearby/addpos.do", "uid", uid, "lat", String.valueOf(lat), "lon", String.valueOf(lon),
				"posArea", area).getString("code"));
	}

	/** A release as ChooseAttributeActivity commits it; returns its iid. */
	static String release(String uid, String category, String attr, String area) {
		JSONObject r = call("release/commit.do", "cid", "1", "uid", uid, "catelogry", category, "attr", attr, "purl", "",
				"aurl", "", "vurl", "", "pos", "", "path", "", "area", area, "ptype", "0", "dtype", "0");
		assertEquals("200", r.getString("code"));
		return r.getJSONObject("response").getString("iid");
	}

	/**
	 * The radar and the loading dialogs turn without end: with frames drawn only as the clock
	 * moves, the looper can go idle while they turn (waitFor moves the clock).
	 */
	static void framesAsTimePasses() {
		ShadowChoreographer.setPaused(true);
	}

	/** Lets the app run, the clock moving with real time, until the condition holds. */
	static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.nanoTime() + timeoutMillis * 1_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return true;
			if (System.nanoTime() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Opens the main screen's discover page (FindFragment) and taps the entry showing this text. */
	static MainActivity discoverEntry(String entry) {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.main_tab_find).performClick();
		ListView find = (ListView) main.findViewById(R.id.lv_findList);
		assertTrue(waitFor(() -> find.isShown() && row(find, entry) != null, 5000));
		View row = row(find, entry);
		find.performItemClick(row, find.getPositionForView(row), 0);
		return main;
	}

	/** The shown row of a list that holds this text, or null. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		return null;
	}

	/**
	 * Forgets the location client of an earlier test: the app keeps it in a static field, made with
	 * that test's application, whose location service no longer answers.
	 */
	static void newLocationClient() {
		LocationHelper.locationClient = null;
		LocationHelper.started = false;
	}

	/** Puts the device at this place: the last known fix of the network provider. */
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
