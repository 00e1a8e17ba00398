/*
 * Calls the app's HttpRequest directly, without any screen, against BackendServer. It walks
 * through an SMS-confirmed sign-up and a login, then checks the error codes for a wrong password,
 * an unknown account and a repeat registration.
 */
package com.sybetor.welink.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.login.domain.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app's own net layer against the back-end replacement: register, log in, the login errors. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestTest {

	@Before
	public void setUp() {
		startFresh();
	}

	/**
	 * keyValues must alternate key and value; an odd count fails on the last key.
	 */
	private static JSONObject send(String url, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		// One-element arrays let the callback pass its result out, since a lambda may only capture
		// effectively final locals.
		String[] reply = new String[1];
		boolean[] done = new boolean[1];
		HttpRequest.sendRequestNoId(url, params, (result, id) -> {
			reply[0] = result;
			done[0] = true;
		});
		// Polls for up to 20000 ms; if no reply came, the assertion below fails with the url
		// before any parsing.
		idleUntil(() -> done[0], 20000);
		assertNotNull("no reply from " + url, reply[0]);
		return JSON.parseObject(reply[0]);
	}

	@Test
	public void registersWithTheSmsCodeThenLogsInAndRejectsBadLogins() {
		// The password is sent as the md5 of the sha1 of the plain text, and the same hash is used
		// in every call below.
		String pass = DeviceInfo.md5(DeviceInfo.sha1("secret1"));
		assertEquals("200", send("user/register.do", "tele", "13800000001").getString("code"));
		// The SMS code is read from the back end's record for the number.
		String code = BackendServer.lastSmsCode("13800000001");
		JSONObject confirmed = send("user/confirm.do", "tele", "13800000001", "code", code, "pass", pass, "nick", "Ann");
		assertEquals("200", confirmed.getString("code"));
		String uid = confirmed.getJSONObject("response").getString("uid");

		JSONObject login = send("user/login.do", "name", "13800000001", "pass", pass, "terminaltype", "1", "devid", "d");
		assertEquals("200", login.getString("code"));
		assertEquals(uid, login.getJSONObject("response").getString("uid"));
		assertEquals("Ann", login.getJSONObject("response").getString("nick"));

		// A wrong password gives 10006; an unknown account gives 10005, and so does registering a
		// number that is already signed up.
		assertEquals("10006", send("user/login.do", "name", "13800000001", "pass", "wrong", "terminaltype", "1", "devid", "d").getString("code"));
		assertEquals("10005", send("user/login.do", "name", "13899999999", "pass", pass, "terminaltype", "1", "devid", "d").getString("code"));
		assertEquals("10005", send("user/register.do", "tele", "13800000001").getString("code"));
	}
}
