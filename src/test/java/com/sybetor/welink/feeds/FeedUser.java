package com.sybetor.welink.feeds;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v4.app.FragmentActivity;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

/** Users registered on the back end, their releases stored as publishing stores them, and the login LoginActivity leaves. */
final class FeedUser {

	static final String PASS = DeviceInfo.md5(DeviceInfo.sha1("secret1"));

	final String uid, tele, nick, easemob;
	final JSONObject login;

	private FeedUser(JSONObject login, String tele, String nick) {
		this.login = login;
		this.uid = login.getString("uid");
		this.easemob = login.getString("easemob");
		this.tele = tele;
		this.nick = nick;
	}

	static JSONObject call(String endpoint, String... keyValues) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return JSON.parseObject(BackendServer.call(endpoint, params));
	}

	/** Registers through the SMS code and confirm; interest "" for none. */
	static FeedUser register(String tele, String nick, String interest) {
		call("user/register.do", "tele", tele);
		call("user/confirm.do", "tele", tele, "code", BackendServer.lastSmsCode(tele), "pass", PASS, "nick", nick);
		String uid = call("user/login.do", "name", tele, "pass", PASS, "terminaltype", "Android", "devid", "d")
				.getJSONObject("response").getString("uid");
		if (!interest.isEmpty())
			call("user/changeinteresttag.do", "uid", uid, "interestTag", interest);
		JSONObject r = call("user/login.do", "name", tele, "pass", PASS, "terminaltype", "Android", "devid", "d")
				.getJSONObject("response");
		return new FeedUser(r, tele, nick);
	}

	/** Sets what LoginActivity sets on a successful login, and logs in to chat as it does. */
	FeedUser logIn() {
		UserDataManager data = UserDataManager.getInstance();
		data.setHeadPath(login.getString("accountno"));
		data.setNewFeature(login.getString("totalscore"));
		data.setNickName(login.getString("realname"));
		data.phoneNumber = easemob;
		data.account = uid;
		data.userId = uid;
		data.password = nick;
		UserPrefs prefs = UserPrefs.getInstance();
		prefs.setUserId(uid);
		prefs.setNickname(nick);
		prefs.setPassword(PASS);
		prefs.setHxPassword(easemob);
		prefs.setPhoneNumber(tele);
		prefs.setHeadpath(login.getString("headpath"));
		prefs.setCoverpath(login.getString("coverpath"));
		prefs.setInterestlabel(login.getString("interest"));
		prefs.setCareerlabel(login.getString("professional"));
		prefs.setLogin(true);
		// What SplashHandler saves at every start: the screen size and the usable height.
		android.util.DisplayMetrics screen = app().getResources().getDisplayMetrics();
		prefs.setWindowWidth(screen.widthPixels);
		prefs.setWindowHeight(screen.heightPixels);
		prefs.setActivityHeight(screen.heightPixels);
		boolean[] done = new boolean[1];
		EMChatManager.getInstance().login(uid, easemob, new EMCallBack() {
			public void onSuccess() {
				WerlinkApplication.getInstance().setCurrentUser(uid);
				WerlinkApplication.getInstance().setCurrentToken(easemob);
				done[0] = true;
			}

			public void onError(int code, String message) {
				done[0] = true;
			}

			public void onProgress(int progress, String status) {
			}
		});
		idleUntil(() -> done[0], 5000);
		WerlinkApplication.isLoggedIn = true;
		return this;
	}

	/** Shows the fragment in a screen's content the way MainActivity shows its pages (support fragment manager). */
	static <F extends Fragment> F host(F fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	/** What the screen shows once the next frames are drawn (the looper's clock moves on, so layouts run). */
	static String shown(View root) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return texts(root);
	}

	/** The root view of the window shown last (a popup or dialog over the screen). */
	static View topWindow() {
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object global = g.getMethod("getInstance").invoke(null);
			String[] names = (String[]) g.getMethod("getViewRootNames").invoke(global);
			return (View) g.getMethod("getRootView", String.class).invoke(global, names[names.length - 1]);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks the item of the popup menu shown last that reads text. */
	static void clickPopupItem(String text) {
		if (!clickItem(topWindow(), text))
			throw new AssertionError("no popup item " + text);
	}

	private static boolean clickItem(View root, String text) {
		if (root instanceof ListView) {
			ListView list = (ListView) root;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
					list.performItemClick(null, i, i);
					return true;
				}
		} else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (clickItem(((ViewGroup) root).getChildAt(i), text))
					return true;
		return false;
	}

	/** The view with this id that is shown (it and all its parents visible), or null. */
	static View visible(View root, int id) {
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

	/** The row of a list that shows this text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		throw new AssertionError("no row showing " + text);
	}

	/** The first view of this type under root, depth first, or null. */
	static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null)
					return v;
			}
		return null;
	}

	/** Stores a release with the fields ChooseAttributeActivity sends to release/commit.do; returns its iid. */
	String publish(String category, String title, String more) {
		try {
			Thread.sleep(5); // each release gets its own publishing time, as releases published by hand do
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		JSONObject r = call("release/commit.do", "cid", category.split("-")[0], "uid", uid, "catelogry", category,
				"attr", "标题|" + title + more, "purl", "", "aurl", "", "vurl", "", "pos", "31.2304,121.4737",
				"path", "", "area", "上海市|31.2304,121.4737", "ptype", "0", "dtype", "0");
		return r.getJSONObject("response").getString("iid");
	}
}
