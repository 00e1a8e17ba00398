/*
 * Drives the login screens under Robolectric with the StartScreens helpers. setUp makes a fresh
 * install and signs up one account, and the tests compare its uid with what UserPrefs saves. Each
 * test clears or keeps the session, types into the screens, clicks, and follows the started
 * activity with follow. The tests check toasts and dialogs for the server's answers, and they
 * query the back end with call to confirm what the app stored.
 */
package com.sybetor.welink.login;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.ui.activity.FindPwdActivity;
import com.sybetor.welink.login.ui.activity.LoginActivity;
import com.sybetor.welink.login.ui.activity.Logout_Activity;
import com.sybetor.welink.login.ui.activity.RegistActivity;
import com.sybetor.welink.login.ui.activity.Update_Pwd_Activity;
import com.sybetor.welink.release.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.AppTestSupport.texts;
import static com.sybetor.welink.login.SignUpTest.call;
import static com.sybetor.welink.login.StartScreens.PASSWORD;
import static com.sybetor.welink.login.StartScreens.click;
import static com.sybetor.welink.login.StartScreens.dialogShows;
import static com.sybetor.welink.login.StartScreens.forgetSession;
import static com.sybetor.welink.login.StartScreens.freshInstall;
import static com.sybetor.welink.login.StartScreens.signUp;
import static com.sybetor.welink.login.StartScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in, the welcome-back screen and switching account, the password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Read right after sign-up, before any test ends the session.
	 */
	String uid;

	@Before
	public void setUp() {
		freshInstall();
		signUp("13800000031", "Fay");
		uid = UserPrefs.getInstance().getUserId();
	}

	/**
	 * Returns the login screen so that a test can retype into the same screen and try again.
	 */
	private static LoginActivity typeLogin(String account, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.edit_account, account);
		type(login, R.id.edit_pwd, password);
		click(login, R.id.login);
		return login;
	}

	@Test
	public void aSignedUpUserLogsInAndTheSessionAndChatAreSetUp() {
		// Both the app session and the chat login are cleared, so logging in must set up both
		// anew.
		forgetSession();
		EMChatManager.getInstance().logout(null);
		typeLogin("13800000031", PASSWORD);
		follow(MainActivity.class, 10000);
		UserPrefs prefs = UserPrefs.getInstance();
		assertTrue(prefs.isLogin());
		assertEquals(uid, prefs.getUserId());
		assertEquals("Fay", prefs.getNickname());
		// Logs in directly to read the easemob value the server hands out, which the app must have
		// saved as its chat password.
		String easemob = call("user/login.do", "name", uid, "pass", prefs.getPassword(), "terminaltype", "t", "devid", "d")
				.getJSONObject("response").getString("easemob");
		assertEquals(easemob, prefs.getHxPassword());
		assertTrue(idleUntil(() -> uid.equals(EMChatManager.getInstance().getCurrentUser()), 5000));
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPasswordOrAnUnknownAccountShowsTheServersAnswer() {
		forgetSession();
		LoginActivity login = typeLogin("13800000031", "wrong12");
		// The server's error text comes back asynchronously as a toast, hence the polling.
		assertTrue(idleUntil(() -> "账号或密码错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(UserPrefs.getInstance().isLogin());
		type(login, R.id.edit_account, "13899999999");
		type(login, R.id.edit_pwd, PASSWORD);
		click(login, R.id.login);
		assertTrue(idleUntil(() -> "用户名不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A failed login with an unknown account leaves the saved user id empty.
		assertEquals("", UserPrefs.getInstance().getUserId());
	}

	@Test
	public void theWelcomeBackScreenLogsTheRememberedUserInOrSwitchesAccount() {
		// Marks the session logged out but keeps the remembered user, so the welcome-back screen
		// shows Fay's nickname.
		UserPrefs.getInstance().setLogin(false);
		Logout_Activity back = launch(Logout_Activity.class);
		assertTrue(texts(back.getWindow().getDecorView()).contains("Fay"));
		type(back, R.id.edit_pwd, "wrong12");
		click(back, R.id.login_btn);
		// On this screen a wrong password is reported in a dialog rather than a toast.
		assertTrue(dialogShows("账号或密码错误，请重新输入！"));
		assertFalse(UserPrefs.getInstance().isLogin());

		type(back, R.id.edit_pwd, PASSWORD);
		click(back, R.id.login_btn);
		follow(MainActivity.class, 10000);
		assertTrue(UserPrefs.getInstance().isLogin());

		UserPrefs.getInstance().setLogin(false);
		back = launch(Logout_Activity.class);
		// Drains every intent queued so far, so nextStarted below sees only what the following
		// clicks start.
		while (nextStarted() != null)
			;
		click(back, R.id.change_account);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(back, R.id.regist_text);
		assertEquals(RegistActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() {
		forgetSession();
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.find_pwd);
		FindPwdActivity find = follow(FindPwdActivity.class, 2000);
		type(find, R.id.phone_number, "13800000031");
		click(find, R.id.next_btn);
		Update_Pwd_Activity reset = follow(Update_Pwd_Activity.class, 10000);
		// The reset code is read from the back end's record of the last SMS sent to the number.
		type(reset, R.id.auth_code, BackendServer.lastSmsCode("13800000031"));
		type(reset, R.id.edit_pwd, "newpass1");
		// The two new passwords differ, so the reset is refused with the again_password text.
		type(reset, R.id.again_pwd, "newpass2");
		click(reset, R.id.agree_btn);
		assertTrue(dialogShows(reset.getString(R.string.again_password)));

		type(reset, R.id.again_pwd, "newpass1");
		click(reset, R.id.agree_btn);
		assertTrue(dialogShows("新密码设置成功"));
		// A successful reset starts the login screen.
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		typeLogin("13800000031", "newpass1");
		follow(MainActivity.class, 10000);
		// The old password, hashed the same way the app sends it, is now refused with 10006.
		assertEquals("10006", call("user/login.do", "name", "13800000031", "pass",
				com.sybetor.welink.login.domain.DeviceInfo.md5(com.sybetor.welink.login.domain.DeviceInfo.sha1(PASSWORD)),
				"terminaltype", "t", "devid", "d").getString("code"));
	}
}
