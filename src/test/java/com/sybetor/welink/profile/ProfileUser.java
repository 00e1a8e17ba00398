package com.sybetor.welink.profile;

import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.UserPrefs;

/** Users registered on the back end; one of them logged in as LoginActivity leaves him. */
final class ProfileUser {

	/**
	 * uid is the server's id; tele is the phone number used to register.
	 */
	final String uid, tele;

	private ProfileUser(String uid, String tele) {
		this.uid = uid;
		this.tele = tele;
	}

	static JSONObject call(String endpoint, String... keyValues) {
		return TestUsers.call(endpoint, keyValues);
	}

	/** Registers tele with the SMS code the server made. */
	static ProfileUser register(String tele, String nick) {
		// The uid comes from the server's registration answer.
		return new ProfileUser(TestUsers.register(tele, nick).getString("uid"), tele);
	}

	/** Registers and logs in: what LoginActivity stores on a successful user/login.do. */
	static ProfileUser logIn(String tele, String nick) {
		ProfileUser u = register(tele, nick);
		JSONObject r = TestUsers.loggedInUser(tele);
		// The stored user data must carry the same account as the session built next.
		TestUsers.userData(r).account = u.uid;
		UserPrefs prefs = TestUsers.paths(TestUsers.session(u.uid, r.getString("nick"), TestUsers.PASS,
				r.getString("easemob"), tele, r.getString("headpath")), r, true, true);
		// What SplashActivity stores on every start.
		TestUsers.screenSize(prefs);
		prefs.setLogin(true);
		// Both the stored login flag and the application's flag are set, as a real login leaves
		// them.
		WerlinkApplication.isLoggedIn = true;
		return u;
	}

	/** This user's profile as the server gives it to viewer (user/gethisinfo.do). */
	JSONObject profileSeenBy(String viewer) {
		// Only the first entry of "data" is read; an empty list makes this throw.
		return call("user/gethisinfo.do", "uid", viewer, "suid", uid).getJSONObject("response").getJSONArray("data")
				.getJSONObject(0);
	}
}
