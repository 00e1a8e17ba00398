package com.sybetor.welink.discover;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.R;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;

import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.runUntil;
import static com.sybetor.welink.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Users, positions and releases stored the way the app stores them, and a logged-in user. */
final class DiscoverFixture {

	private DiscoverFixture() {
	}

	static JSONObject call(String endpoint, String... keyValues) {
		return TestUsers.call(endpoint, keyValues);
	}

	/** Registers through the back end (user/register.do, the SMS code, user/confirm.do); returns the uid. */
	static String register(String tele, String nick) {
		return TestUsers.register(tele, nick).getString("uid");
	}

	/** A registered user who is logged in on this device: what LoginActivity keeps after user/login.do. */
	static String loggedIn(String tele, String nick) {
		// The user must exist before the login answer can be read by phone number.
		String uid = register(tele, nick);
		JSONObject u = TestUsers.loggedInUser(tele);
		TestUsers.userData(u);
		// The session takes nick, easemob and headpath from the server's answer, so the nick shown
		// is the one the server holds.
		TestUsers.paths(TestUsers.session(uid, u.getString("nick"), TestUsers.PASS, u.getString("easemob"), tele,
				u.getString("headpath")), u, true, true).setLogin(true);
		return uid;
	}

	/** The position upload the app sends in the background (LocationEngineImpl, nearby/addpos.do). */
	static void at(String uid, double lat, double lon, String area) {
		// Anything but "200" fails here, at the upload, rather than later as an empty nearby list.
		assertEquals("200", call("nearby/addpos.do", "uid", uid, "lat", String.valueOf(lat), "lon", String.valueOf(lon),
				"posArea", area).getString("code"));
	}

	/** A release as ChooseAttributeActivity commits it; returns its iid. */
	static String release(String uid, String category, String attr, String area) {
		return TestUsers.release(uid, "1", category, attr, "", area);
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
		// Each step idles the main looper for 20 ms of clock time, so delayed posts and paused
		// frames run. The condition is checked between steps until the timeout.
		return runUntil(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)), condition,
				timeoutMillis);
	}

	/** Opens the main screen's discover page (FindFragment) once it shows the entry with this text; its list. */
	static ListView discoverPage(String entry) {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.main_tab_find).performClick();
		ListView find = (ListView) main.findViewById(R.id.lv_findList);
		// Waiting for isShown keeps rows of a list that is laid out but hidden from counting.
		assertTrue(waitFor(() -> find.isShown() && row(find, entry) != null, 5000));
		return find;
	}

	/** Opens the discover page and taps the entry showing this text. */
	static void discoverEntry(String entry) {
		ListView find = discoverPage(entry);
		View row = row(find, entry);
		find.performItemClick(row, find.getPositionForView(row), 0);
	}

	/** The shown row of a list that holds this text, or null. */
	static View row(ListView list, String text) {
		// Only rows laid out now are searched; a row scrolled off the list gives null.
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		return null;
	}

	/** Forgets the location client of an earlier test (a static made with that test's application). */
	static void newLocationClient() {
		TestUsers.forgetLocationClient();
	}

	/** Puts the device at this place: the last known fix of the network provider. */
	static void deviceAt(double lat, double lon) {
		TestUsers.deviceAt(lat, lon);
	}
}
