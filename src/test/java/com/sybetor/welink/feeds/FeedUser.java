package com.sybetor.welink.feeds;

import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.AppTestSupport;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.UserPrefs;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v4.app.FragmentActivity;

import java.time.Duration;

import org.robolectric.Robolectric;

import static com.sybetor.welink.AppTestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

/** Users registered on the back end, their releases stored as publishing stores them, and the login LoginActivity leaves. */
final class FeedUser {

	final String uid, tele, nick, easemob;
	final JSONObject login;

	private FeedUser(JSONObject login, String tele, String nick) {
		this.login = login;
		this.uid = login.getString("uid");
		this.easemob = login.getString("easemob");
		this.tele = tele;
		this.nick = nick;
	}

	/**
	 * Posts to the back end through TestUsers; keyValues alternate name and value, as in ("uid",
	 * uid).
	 */
	static JSONObject call(String endpoint, String... keyValues) {
		return TestUsers.call(endpoint, keyValues);
	}

	/** Registers through the SMS code and confirm; interest "" for none. */
	static FeedUser register(String tele, String nick, String interest) {
		// The login object is fetched only after the interest tag is stored, so it is read after
		// that change.
		String uid = TestUsers.register(tele, nick).getString("uid");
		if (!interest.isEmpty())
			call("user/changeinteresttag.do", "uid", uid, "interestTag", interest);
		return new FeedUser(TestUsers.loggedInUser(tele), tele, nick);
	}

	/** Sets what LoginActivity sets on a successful login, and logs in to chat as it does. */
	FeedUser logIn() {
		TestUsers.userData(login);
		TestUsers.account(uid).nickName = nick;
		UserPrefs prefs = TestUsers.paths(TestUsers.session(uid, nick, TestUsers.PASS, easemob, tele,
				login.getString("headpath")), login, true, true);
		prefs.setLogin(true);
		// What SplashHandler saves at every start: the screen size and the usable height.
		prefs.setActivityHeight(TestUsers.screenSize(prefs).heightPixels);
		TestUsers.chatLogIn(uid, easemob);
		WerlinkApplication.isLoggedIn = true;
		return this;
	}

	/** Shows the fragment in a screen's content the way MainActivity shows its pages (support fragment manager). */
	static <F extends Fragment> F host(F fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
		// Runs the add now, so the fragment's view exists when this returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	/** What the screen shows once the next frames are drawn (the looper's clock moves on, so layouts run). */
	static String shown(View root) {
		// 50 ms of main-looper time lets posted work and layout passes run before the texts are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// A null root, as from a fragment whose view is not yet made, reads as empty.
		return root == null ? "" : texts(root);
	}

	/** Clicks the item of the popup menu shown last that reads text. */
	static void clickPopupItem(String text) {
		if (!clickItem(topWindow(), text))
			throw new AssertionError("no popup item " + text);
	}

	private static boolean clickItem(View root, String text) {
		if (root instanceof ListView) {
			ListView list = (ListView) root;
			// The adapter is checked on every pass, and items are compared through String.valueOf,
			// so text must equal an item's string form.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
					// No row view is passed; only position and id, both i, reach the click
					// listener.
					list.performItemClick(null, i, i);
					return true;
				}
		} else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (clickItem(((ViewGroup) root).getChildAt(i), text))
					return true;
		return false;
	}

	static View topWindow() {
		return AppTestSupport.topWindow();
	}

	static View row(ListView list, String text) {
		return AppTestSupport.row(list, text);
	}

	static <V extends View> V find(View root, Class<V> type) {
		return AppTestSupport.find(root, type);
	}

	/** The view with this id that is shown (it and all its parents visible), or null. */
	static View visible(View root, int id) {
		// A hidden view hides its whole subtree: a matching id under a gone or invisible parent
		// yields null.
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root.getId() == id)
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = visible(((ViewGroup) root).getChildAt(i), id);
				if (v != null)
					return v;
			}
		return null;
	}

	/** Stores a release with the fields ChooseAttributeActivity sends to release/commit.do; returns its iid. */
	String publish(String category, String title, String more) {
		TestUsers.later(5); // each release gets its own publishing time, as releases published by hand do
		// The category's first segment is the cid: "兴趣-音乐-古典" gives "兴趣". Every release gets the
		// same point, as coordinates and as "city|coordinates".
		return TestUsers.release(uid, category.split("-")[0], category, "标题|" + title + more, "31.2304,121.4737",
				"上海市|31.2304,121.4737");
	}
}
