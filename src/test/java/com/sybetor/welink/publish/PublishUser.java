package com.sybetor.welink.publish;

import com.alibaba.fastjson.JSON;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.app;

/** A user registered through the back end and logged in the way LoginActivity leaves the app. */
final class PublishUser {

	private PublishUser() {
	}

	static Map<String, String> params(String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return params;
	}

	/** Registers tele with the SMS code, then stores the session as LoginActivity does; returns the uid. */
	static String loggedIn(String tele, String nick) {
		String pass = DeviceInfo.md5(DeviceInfo.sha1("secret1"));
		BackendServer.call("user/register.do", params("tele", tele));
		String code = BackendServer.lastSmsCode(tele);
		String reply = BackendServer.call("user/confirm.do", params("tele", tele, "code", code, "pass", pass, "nick", nick));
		String uid = JSON.parseObject(reply).getJSONObject("response").getString("uid");
		UserPrefs prefs = UserPrefs.getInstance(app());
		prefs.setUserId(uid);
		prefs.setNickname(nick);
		prefs.setPassword(pass);
		prefs.setPhoneNumber(tele);
		prefs.setLogin(true);
		UserDataManager.getInstance().account = uid;
		UserDataManager.getInstance().userId = uid;
		UserDataManager.getInstance().password = nick;
		return uid;
	}
}
