package com.sybetor.welink.login;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.sybetor.welink.ActivityStack;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.ui.activity.LoginActivity;
import com.sybetor.welink.login.ui.activity.Next_Activity;
import com.sybetor.welink.login.ui.activity.RegistActivity;
import com.sybetor.welink.setting.ui.activity.SelectTagActivity;

import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.AppTestSupport.texts;

/** The start screens as a user drives them: typing, clicks, and a user signed up through them. */
final class StartScreens {

	/**
	 * The same password as TestUsers, so accounts signed up here log in like the others.
	 */
	static final String PASSWORD = TestUsers.PASSWORD;

	private StartScreens() {
	}

	/**
	 * An empty server and an app as freshly installed. The app keeps its session prefs and its
	 * activity stack in statics that outlive one test, so they are emptied through its own setters.
	 */
	static void freshInstall() {
		startFresh();
		forgetSession();
	}

	/** The app with nobody remembered (its prefs singleton outlives a test). */
	static void forgetSession() {
		UserPrefs prefs = UserPrefs.getInstance();
		prefs.setLogin(false);
		prefs.setUserId("");
		prefs.setNickname("");
		// Clears stored update info, so no stored newer version sends the launcher to the
		// forced-update dialog.
		prefs.setUpdateInfo("", "", "", -1);
		// Closes activities left on the app's stack from an earlier test.
		ActivityStack.getInstance().finishAll();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The texts of the dialog shown last ("" when none). */
	static String dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog that was dismissed counts as none.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	/** Waits for a dialog whose texts contain the words. */
	static boolean dialogShows(String words) {
		// Polls for up to 10 s, since the texts may arrive after a server reply.
		return idleUntil(() -> dialogTexts().contains(words), 10000);
	}

	/**
	 * Signs up from the login screen: phone (register.do sends the SMS code), the code, nick and
	 * password (confirm.do), and returns the tag screen the app opens next.
	 */
	static SelectTagActivity signUp(String tele, String nick) {
		LoginActivity login = launch(LoginActivity.class);
		click(login, com.sybetor.welink.R.id.regist);
		RegistActivity regist = follow(RegistActivity.class, 2000);
		type(regist, com.sybetor.welink.R.id.phone_number, tele);
		click(regist, com.sybetor.welink.R.id.next_btn);
		Next_Activity next = follow(Next_Activity.class, 10000);
		// Reads the code the server sent for this number; the test has no SMS to read.
		type(next, com.sybetor.welink.R.id.auth_code, BackendServer.lastSmsCode(tele));
		type(next, com.sybetor.welink.R.id.edit_nick, nick);
		type(next, com.sybetor.welink.R.id.edit_pwd, PASSWORD);
		type(next, com.sybetor.welink.R.id.again_pwd, PASSWORD);
		click(next, com.sybetor.welink.R.id.regist_btn);
		SelectTagActivity tags = follow(SelectTagActivity.class, 10000);
		// Gives the tag screen 100 ms to settle before it is returned.
		settle(100);
		return tags;
	}
}
