package com.sybetor.welink.background;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.chat.applib.helper.ChatHelper;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.WerlinkApplication;

import java.lang.reflect.Field;
import java.util.List;

import static com.sybetor.welink.AppTestSupport.app;

/** A user registered on the back end (SMS code, confirm); logIn() leaves him as LoginActivity does. */
final class BackgroundUser {

	/**
	 * easemob is used both as the chat password stored at login and for the chat login itself.
	 */
	final String uid, tele, nick, easemob;

	private BackgroundUser(String uid, String tele, String nick, String easemob) {
		this.uid = uid;
		this.tele = tele;
		this.nick = nick;
		this.easemob = easemob;
	}

	static JSONObject call(String endpoint, String... keyValues) {
		return TestUsers.call(endpoint, keyValues);
	}

	static BackgroundUser register(String tele, String nick) {
		JSONObject r = TestUsers.register(tele, nick);
		return new BackgroundUser(r.getString("uid"), tele, nick, r.getString("easemob"));
	}

	/** What LoginActivity sets after user/login.do: the prefs, the user data, the chat login. */
	BackgroundUser logIn() {
		JSONObject r = TestUsers.loggedInUser(tele);
		// Tele and headpath come from the server's answer, not from the constructor.
		TestUsers.session(uid, nick, TestUsers.PASS, r.getString("easemob"), r.getString("tele"), r.getString("headpath"))
				.setLogin(true);
		UserDataManager.getInstance().easemobPassword = easemob;
		TestUsers.chatWithNoConversations(uid, easemob);
		WerlinkApplication.getInstance().setCurrentUser(uid);
		WerlinkApplication.isLoggedIn = true;
		return this;
	}

	/** The chat server's current user becomes this one (another device, in the stand-in's one session). */
	static EMChatManager chatAs(BackgroundUser user) {
		return TestUsers.chatAs(user.uid, user.easemob);
	}

	/** This user sends a text to another; the other is the chat's user again, and gets it on connecting. */
	void sendText(BackgroundUser to, String text) throws Exception {
		// Leaves the recipient as the chat's user, so checks on the receiving side need no switch.
		chatAs(this);
		TestUsers.sendText(to.uid, text);
		chatAs(to);
	}

	/**
	 * The chat helper is a static of the app, started once per JVM: its notifier may hold an earlier
	 * test's application (whose notification manager this test does not see), and its list of open
	 * screens may hold main screens that earlier tests never stopped (read as "a screen is open"),
	 * its contacts and the signed-in account those of earlier tests: a freshly started app has none.
	 */
	static void freshChatHelper() throws Exception {
		BaseChatHelper helper = BaseChatHelper.getInstance();
		// Re-initialised with this test's application, so notifications reach the
		// NotificationManager this test reads.
		helper.getNotifier().init(app());
		// The list is private to ChatHelper and is reached by reflection. It is cleared in place,
		// so the helper keeps the same list object.
		Field open = ChatHelper.class.getDeclaredField("activities");
		open.setAccessible(true);
		((List<?>) open.get(helper)).clear();
		((ChatHelper) helper).setContacts(null);
		UserDataManager.getInstance().account = null;
	}

	/** The app keeps its location client in a static field, made with an earlier test's application. */
	static void forgetLocationClient() {
		TestUsers.forgetLocationClient();
	}

	/** The device's last known fix, which the Baidu location stand-in reads. */
	static void deviceAt(double lat, double lon) {
		TestUsers.deviceAt(lat, lon);
	}
}
