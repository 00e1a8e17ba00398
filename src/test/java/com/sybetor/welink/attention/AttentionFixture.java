package com.sybetor.welink.attention;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.release.ui.activity.MainActivity;

import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.texts;

/** Server-side data for the attention tests, stored the way the app stores it. */
final class AttentionFixture {

	/**
	 * Shared across all tests in the JVM, so every registration gets a new phone number.
	 */
	private static int phones;

	private AttentionFixture() {
	}

	static JSONObject call(String endpoint, String... keyValues) {
		return TestUsers.call(endpoint, keyValues);
	}

	/** Registers a user through user/register.do and user/confirm.do; the registered entity. */
	static JSONObject register(String nick) {
		// e.g. the first call gives 1390000 + "0001" = 13900000001; after 9999 calls the number
		// grows by one digit.
		return TestUsers.register("1390000" + String.format("%04d", ++phones), nick);
	}

	/** Registers a user and keeps what LoginActivity keeps after a successful login; the uid. */
	static String loggedIn(String nick) {
		JSONObject u = register(nick);
		// No cover path, but the interest and career labels are kept; setLogin(true) is the last
		// step.
		TestUsers.paths(TestUsers.session(u.getString("uid"), nick, TestUsers.PASS, u.getString("easemob"),
				u.getString("tele"), u.getString("headpath")), u, false, true).setLogin(true);
		UserDataManager.getInstance().easemobPassword = u.getString("easemob");
		// what MainActivity.initData then sets
		TestUsers.account(u.getString("uid"));
		return u.getString("uid");
	}

	/** The main screen's attention page (its feed, or with mine my attentions), as the user opens it. */
	static View attentionPage(boolean mine) {
		MainActivity main = launch(MainActivity.class);
		// The attention tab shows the feed; the right sub-tab then switches to my attentions.
		main.findViewById(R.id.main_tab_attention).performClick();
		if (mine)
			main.findViewById(R.id.main_sub_right).performClick();
		return main.getWindow().getDecorView();
	}

	/** The shown row of a pull-to-refresh list whose texts contain the text. */
	static View row(View page, int listId, String text) {
		// Rows live in the pull-to-refresh list's inner ListView, not in the wrapper.
		ListView list = ((PullToRefreshListView) page.findViewById(listId)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		throw new AssertionError("no row with " + text + " in " + texts(list));
	}

	/** Follows a category with an attribute filter, as ChooseAttributeActivity.submitAttention sends it; the sid. */
	static String follow(String uid, String category, String descr, String area) {
		// The category id is always "7", and the area is sent with a position appended, e.g. 上海
		// becomes 上海|31.2,121.4.
		return TestUsers.attention(uid, "7", category, descr, area + "|31.2,121.4");
	}

	/** Publishes a release with the fields ChooseAttributeActivity.buildReleaseParams sends; the iid. */
	static String publish(String uid, String category, String attr, String area) {
		TestUsers.later(3); // later than the attentions stored before it
		return TestUsers.release(uid, "7", category, attr, "", area + "|31.2,121.4");
	}
}
