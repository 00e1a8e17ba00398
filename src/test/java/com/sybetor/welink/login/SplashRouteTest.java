package com.sybetor.welink.login;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.SplashActivity;
import com.sybetor.welink.WelcomActivity;
import com.sybetor.welink.login.ui.activity.LoginActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.login.StartScreens.freshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first start shows the guide, later ones go to login. The launcher's other branches are
 * checked where they arise: signed in → main, known user → welcome back (LogoutTest), a stored
 * newer version → the forced-update dialog (UpdateTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRouteTest {

	@Before
	public void setUp() {
		freshInstall();
	}

	/** Starts the launcher, waits its second, and returns the screen it opened (null: none). */
	static String routeFromSplash() {
		// Drains intents left from earlier steps, so the one read after launch is the splash's.
		while (nextStarted() != null)
			;
		launch(SplashActivity.class);
		// The launcher waits its second before opening the next screen; idling 1500 ms covers
		// that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = nextStarted();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstStartShowsTheGuideWhoseLastPageLeadsToLoginThenLaterStartsGoToLogin() {
		assertEquals(WelcomActivity.class.getName(), routeFromSplash());
		WelcomActivity guide = launch(WelcomActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_welcome);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps to the third and last page (index 2) without animation.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		View last = null;
		// A pager's child order is not page order. The page shown is the child whose left edge
		// equals the scroll offset.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				last = pager.getChildAt(i);
		// If no child lined up, last is still null and this throws.
		last.findViewById(R.id.iv).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// the guide is shown once; with nobody signed up a later start goes to the login screen
		assertEquals(LoginActivity.class.getName(), routeFromSplash());
	}
}
