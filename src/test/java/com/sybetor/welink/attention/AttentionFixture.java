package com.sybetor.welink.attention;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;

/** Server-side data for the attention tests, stored the way the app stores it. */
final class AttentionFixture {

	private static int phones;

	private AttentionFixture() {
	}

	static JSONObject call(String endpoint, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return JSON.parseObject(BackendServer.call(endpoint, params));
	}

	/** Registers a user through user/register.do and user/confirm.do; the registered entity. */
	static JSONObject register(String nick) {
		String tele = "1390000" + String.format("%04d", ++phones);
		assertEquals("200", call("user/register.do", "tele", tele).getString("code"));
		JSONObject r = call("user/confirm.do", "tele", tele, "code", BackendServer.lastSmsCode(tele), "pass",
				DeviceInfo.md5(DeviceInfo.sha1("secret1")), "nick", nick);
		assertEquals("200", r.getString("code"));
		return r.getJSONObject("response");
	}

	/** Registers a user and keeps what LoginActivity keeps after a successful login; the uid. */
	static String loggedIn(String nick) {
		JSONObject u = register(nick);
		UserPrefs prefs = UserPrefs.getInstance(app());
		prefs.setUserId(u.getString("uid"));
		prefs.setNickname(nick);
		prefs.setPassword(DeviceInfo.md5(DeviceInfo.sha1("secret1")));
		prefs.setHxPassword(u.getString("easemob"));
		prefs.setPhoneNumber(u.getString("tele"));
		prefs.setHeadpath(u.getString("headpath"));
		prefs.setInterestlabel(u.getString("interest"));
		prefs.setCareerlabel(u.getString("professional"));
		prefs.setLogin(true);
		UserDataManager.getInstance().phoneNumber = u.getString("easemob");
		// what MainActivity.initData then sets
		UserDataManager.getInstance().account = u.getString("uid");
		UserDataManager.getInstance().userId = u.getString("uid");
		return u.getString("uid");
	}

	/** The main screen's attention page (its feed, or with mine my attentions), as the user opens it. */
	static View attentionPage(boolean mine) {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.main_tab_attention).performClick();
		if (mine)
			main.findViewById(R.id.main_sub_right).performClick();
		return main.getWindow().getDecorView();
	}

	/** The shown row of a pull-to-refresh list whose texts contain the text. */
	static View row(View page, int listId, String text) {
		ListView list = ((PullToRefreshListView) page.findViewById(listId)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		throw new AssertionError("no row with " + text + " in " + texts(list));
	}

	/** Follows a category with an attribute filter, as ChooseAttributeActivity.submitAttention sends it; the sid. */
	static String follow(String uid, String category, String descr, String area) {
		JSONObject r = call("focus/remark.do", "uid", uid, "cid", "7", "descr", descr, "category", category,
				"ptype", "0", "area", area + "|31.2,121.4");
		assertEquals("200", r.getString("code"));
		return r.getJSONObject("response").getString("sid");
	}

	/** Publishes a release with the fields ChooseAttributeActivity.buildReleaseParams sends; the iid. */
	static String publish(String uid, String category, String attr, String area) {
		try {
			Thread.sleep(3); // later than the attentions stored before it
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		JSONObject r = call("release/commit.do", "cid", "7", "uid", uid, "catelogry", category, "attr", attr,
				"purl", "", "aurl", "", "vurl", "", "pos", "", "path", "", "area", area + "|31.2,121.4",
				"ptype", "0", "dtype", "0");
		assertEquals("200", r.getString("code"));
		return r.getJSONObject("response").getString("iid");
	}
}
