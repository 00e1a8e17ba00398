package com.sybetor.welink.profile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Users registered on the back end; one of them logged in as LoginActivity leaves him. */
final class ProfileUser {

	final String uid, tele;

	private ProfileUser(String uid, String tele) {
		this.uid = uid;
		this.tele = tele;
	}

	static JSONObject call(String endpoint, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return JSON.parseObject(BackendServer.call(endpoint, params));
	}

	/** Registers tele with the SMS code the server made. */
	static ProfileUser register(String tele, String nick) {
		call("user/register.do", "tele", tele);
		JSONObject r = call("user/confirm.do", "tele", tele, "code", BackendServer.lastSmsCode(tele), "pass",
				DeviceInfo.md5(DeviceInfo.sha1("secret1")), "nick", nick);
		return new ProfileUser(r.getJSONObject("response").getString("uid"), tele);
	}

	/** Registers and logs in: what LoginActivity stores on a successful user/login.do. */
	static ProfileUser logIn(String tele, String nick) {
		ProfileUser u = register(tele, nick);
		String pass = DeviceInfo.md5(DeviceInfo.sha1("secret1"));
		JSONObject r = call("user/login.do", "name", tele, "pass", pass, "terminaltype", "1", "devid", "d")
				.getJSONObject("response");
		UserDataManager data = UserDataManager.getInstance();
		data.setHeadPath(r.getString("accountno"));
		data.setNewFeature(r.getString("totalscore"));
		data.setNickName(r.getString("realname"));
		data.phoneNumber = r.getString("easemob");
		data.account = u.uid;
		UserPrefs prefs = UserPrefs.getInstance();
		prefs.setUserId(u.uid);
		prefs.setNickname(r.getString("nick"));
		prefs.setPassword(pass);
		prefs.setHxPassword(r.getString("easemob"));
		prefs.setPhoneNumber(tele);
		prefs.setHeadpath(r.getString("headpath"));
		prefs.setCoverpath(r.getString("coverpath"));
		prefs.setInterestlabel(r.getString("interest"));
		prefs.setCareerlabel(r.getString("professional"));
		prefs.setLogin(true);
		// What SplashActivity stores on every start.
		android.util.DisplayMetrics screen = com.sybetor.welink.AppTestSupport.app().getResources().getDisplayMetrics();
		prefs.setWindowWidth(screen.widthPixels);
		prefs.setWindowHeight(screen.heightPixels);
		WerlinkApplication.isLoggedIn = true;
		return u;
	}

	/** This user's profile as the server gives it to viewer (user/gethisinfo.do). */
	JSONObject profileSeenBy(String viewer) {
		return call("user/gethisinfo.do", "uid", viewer, "suid", uid).getJSONObject("response").getJSONArray("data")
				.getJSONObject(0);
	}
}
