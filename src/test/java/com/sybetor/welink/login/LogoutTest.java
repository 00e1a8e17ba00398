/*
 * Checks the ways a signed-in session ends. setUp makes a fresh install, routes once from the
 * splash, signs up, and asserts that the splash now routes to MainActivity. Each test then ends
 * the session in a different way, or cancels, and checks UserPrefs, the chat login and where
 * routeFromSplash leads next.
 */
package com.sybetor.welink.login;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.sybetor.welink.R;
import com.sybetor.welink.SplashActivity;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.ui.activity.Logout_Activity;
import com.sybetor.welink.release.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.login.SignUpTest.dialogButton;
import static com.sybetor.welink.login.SplashRouteTest.routeFromSplash;
import static com.sybetor.welink.login.StartScreens.click;
import static com.sybetor.welink.login.StartScreens.dialogShows;
import static com.sybetor.welink.login.StartScreens.dialogTexts;
import static com.sybetor.welink.login.StartScreens.freshInstall;
import static com.sybetor.welink.login.StartScreens.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging out from the side menu, the forced log-out when the server answers 10009, a removed account. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Before
	public void setUp() {
		freshInstall();
		routeFromSplash(); // the first start, to the guide
		signUp("13800000041", "Gil");
		// Precondition for every test: the signed-up user starts at the main screen.
		assertEquals(MainActivity.class.getName(), routeFromSplash());
	}

	@Test
	public void theSideMenuLogsOutToTheWelcomeBackScreen() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_menu);
		click(main, R.id.menu_logout);
		assertTrue(dialogShows(main.getString(R.string.main_logout_confirm)));
		// Confirming the dialog returns to the splash, clears the saved login and the chat user,
		// and makes the next start route to the welcome-back screen.
		dialogButton(R.id.tv_show_dialog_positive).performClick();
		follow(SplashActivity.class, 5000);
		assertFalse(UserPrefs.getInstance().isLogin());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals(Logout_Activity.class.getName(), routeFromSplash());
	}

	@Test
	public void aRemovedAccountsNextStartShowsTheLoginScreen() {
		// what the chat helper opens when the chat server reports the account removed
		Robolectric.buildActivity(MainActivity.class).setup().pause()
				.newIntent(new Intent(app(), MainActivity.class).putExtra("account_removed", true)).resume();
		assertTrue(dialogShows(app().getString(R.string.main_account_removed_message)));
		assertEquals(Logout_Activity.class.getName(), routeFromSplash());
	}

	@Test
	public void theLogOutConfirmReadsTitleTextAndItsButtonsAndCancelKeepsMeIn() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_menu);
		click(main, R.id.menu_logout);
		assertTrue(dialogShows(main.getString(R.string.main_logout_confirm)));
		// dialogTexts lists each of the dialog's texts followed by a newline: the title, the
		// message, then both buttons.
		assertEquals(main.getString(R.string.main_logout) + "\n" + main.getString(R.string.main_logout_confirm) + "\n取消\n确定\n",
				dialogTexts());
		dialogButton(R.id.tv_show_dialog_negative).performClick();
		// An empty string means the dialog is gone after cancelling.
		assertEquals("", dialogTexts());
		assertTrue(UserPrefs.getInstance().isLogin());
	}

	@Test
	public void aSessionTheServerNoLongerKnowsIsLoggedOut() {
		// Resetting the back end makes it forget the session, so MainActivity's next request gets
		// an answer that logs the app out and returns to the splash.
		BackendServer.reset();
		launch(MainActivity.class);
		follow(SplashActivity.class, 10000);
		assertFalse(UserPrefs.getInstance().isLogin());
		// Both the saved preference and the application's own flag must show the session as logged
		// out.
		assertFalse(WerlinkApplication.isLoggedIn);
		assertEquals(Logout_Activity.class.getName(), routeFromSplash());
	}
}
