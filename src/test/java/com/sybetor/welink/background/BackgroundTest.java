/*
 * Checks work the app does away from the screen. LocationService uploads the device fix, which is
 * read back through the nearby search. Notifications are read from the shadow NotificationManager:
 * one for removal from a chat group, one for a message arriving while the app is in the
 * background, and one for a message waiting at sign-in, which also sets the push alias. setUp
 * starts fresh, drops the static location client and the chat helper's leftovers from earlier
 * tests, then registers Ann and Bob with fixed phone numbers.
 */
package com.sybetor.welink.background;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.R;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.ui.activity.LoginActivity;
import com.sybetor.welink.map.domain.service.LocationService;
import com.sybetor.welink.net.AliasManager;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.background.BackgroundUser.call;
import static com.sybetor.welink.background.BackgroundUser.chatAs;
import static com.sybetor.welink.background.BackgroundUser.deviceAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The periodic location upload, the push alias, and the notifications of group removal, background chat and messages waiting at sign-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	/**
	 * Registered again in each setUp; Ann is the user under test, and Bob is the viewer whose
	 * nearby search reveals Ann's position.
	 */
	private BackgroundUser ann, bob;

	@Before
	public void setUp() throws Exception {
		startFresh();
		BackgroundUser.forgetLocationClient();
		BackgroundUser.freshChatHelper();
		ann = BackgroundUser.register("13800000151", "Ann");
		bob = BackgroundUser.register("13800000152", "Bob");
	}

	/** The position the server holds for uid, as a user near (lat, lon) sees it; null when none. */
	private JSONObject heldPosition(String uid, double lat, double lon) {
		// The nearby search runs as Bob near the given point, for results 0 to 20, and the
		// response array is scanned for uid.
		JSONArray near = call("nearby/browsenearbyuid.do", "uid", bob.uid, "lat", String.valueOf(lat), "lon",
				String.valueOf(lon), "start", "0", "end", "20").getJSONArray("response");
		for (int i = 0; i < near.size(); i++)
			if (uid.equals(near.getJSONObject(i).getString("uid")))
				return near.getJSONObject(i);
		// Null when uid is not among the results; the no-fix and logged-out cases assert this.
		return null;
	}

	/** Waits for the location timer to start the service, then runs the service as the system would. */
	private void runScheduledService() {
		// A one-element array, because a lambda can only capture effectively final locals but must
		// still record the match.
		Intent[] started = new Intent[1];
		assertTrue("location service started", idleUntil(() -> {
			// Drains every service started so far and keeps the last LocationService start; other
			// services are skipped.
			for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null;)
				if (LocationService.class.getName().equals(next.getComponent().getClassName()))
					started[0] = next;
			return started[0] != null;
		}, 5000));
		// Runs the service with the timer's own intent: flags 0, start id 1.
		Robolectric.buildService(LocationService.class, started[0]).create().startCommand(0, 1);
	}

	@Test
	public void scheduledServiceUploadsTheDevicePositionAndTheServerHoldsIt() {
		ann.logIn();
		deviceAt(31.2304, 121.4737);
		// Setting up the main screen is what starts the location timer that runScheduledService
		// waits on.
		Robolectric.buildActivity(MainActivity.class).setup();
		runScheduledService();
		assertTrue("position held", idleUntil(() -> heldPosition(ann.uid, 31.2304, 121.4737) != null, 10000));
		JSONObject held = heldPosition(ann.uid, 31.2304, 121.4737);
		// Compared to within 1e-6 degrees, so the position must come back unchanged.
		assertEquals(31.2304, held.getDoubleValue("lat"), 1e-6);
		assertEquals(121.4737, held.getDoubleValue("lon"), 1e-6);
	}

	@Test
	public void aPeriodWithoutFixDoesNotStopLaterUploadsAndNoUserUploadsNothing() {
		ann.logIn();
		// No fix has been set yet, so this period has nothing to upload; the service is built
		// without an intent.
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		settle(500);
		assertNull(heldPosition(ann.uid, 31.2304, 121.4737));

		deviceAt(31.2304, 121.4737);
		// The fix now exists, but with login off the service must still upload nothing.
		UserPrefs.getInstance().setLogin(false);
		// Each period uses a new start id (2, then 3), as separate starts by the timer would.
		Robolectric.buildService(LocationService.class).create().startCommand(0, 2);
		settle(500);
		assertNull("nothing located while logged out", heldPosition(ann.uid, 31.2304, 121.4737));

		UserPrefs.getInstance().setLogin(true);
		Robolectric.buildService(LocationService.class).create().startCommand(0, 3);
		assertTrue("the next period uploads", idleUntil(() -> heldPosition(ann.uid, 31.2304, 121.4737) != null, 10000));
	}

	private static List<Notification> posted() {
		// Every notification posted so far, read through the shadow of the system
		// NotificationManager.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void groupRemovalNotifiesAndTheNotificationOpensTheChatPage() throws Exception {
		ann.logIn();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		chatAs(bob);
		// As Bob, this creates a private group named "Traders" with Ann as a member, then removes
		// her. Switching the chat back to Ann delivers the removal event that raises the
		// notification.
		String groupId = EMGroupManager.getInstance().createPrivateGroup("Traders", "", new String[] { ann.uid }, true)
				.getGroupId();
		EMGroupManager.getInstance().removeUserFromGroup(groupId, ann.uid);
		chatAs(ann);
		assertTrue("removal notified", idleUntil(() -> !posted().isEmpty(), 3000));
		Notification notice = posted().get(0);
		assertTrue(String.valueOf(shadowOf(notice).getContentText()).contains("Traders"));
		Intent tapped = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
		// The tap intent must carry 4 under RESTART_TYPE_KEY; delivering it to the running main
		// screen must show the chat page.
		assertEquals(4, tapped.getIntExtra(MainActivity.RESTART_TYPE_KEY, 0));
		// Pause, new intent, resume mirrors how the system hands a new intent to an activity
		// already running.
		screen.pause().newIntent(tapped).resume();
		assertEquals(MainActivity.PAGE_CHAT, screen.get().getPage());
	}

	private static void appImportance(int importance) {
		// Reports one running process for this package with the given importance, for the app's
		// foreground check to read.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				app().getPackageName(), android.os.Process.myPid(), new String[] { app().getPackageName() });
		process.importance = importance;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
	}

	@Test
	public void chatMessageInTheBackgroundIsNotifiedAndOpensThatChat() throws Exception {
		ann.logIn();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// The main screen is stopped, so no chat screen is open and the foreground check depends
		// only on the process importance.
		screen.pause().stop();
		// In front (no chat screen open, but the app is): only a ticker, nothing stays.
		appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		bob.sendText(ann, "first");
		settle(200);
		// At foreground importance, the first message posts nothing.
		assertTrue(posted().isEmpty());

		// Cached importance makes the app count as in the background, so the next message must
		// post a notification.
		appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		bob.sendText(ann, "are you there?");
		assertTrue("message notified", idleUntil(() -> !posted().isEmpty(), 3000));
		Notification notice = posted().get(0);
		assertTrue(String.valueOf(notice.tickerText).contains("are you there?"));
		Intent tapped = shadowOf(notice.contentIntent).getSavedIntent();
		// Empties the queue of started activities, so the search below sees only starts caused by
		// the tapped intent.
		while (nextStarted() != null)
			;
		screen.newIntent(tapped);
		Intent chat = null;
		for (Intent next; (next = nextStarted()) != null;)
			if (ChatActivity.class.getName().equals(next.getComponent().getClassName()))
				chat = next;
		assertNotNull("the chat opened", chat);
		assertEquals(bob.uid, chat.getStringExtra("userId"));
		// The chat opens with Bob's uid and chat type 1.
		assertEquals(1, chat.getIntExtra("chatType", 0));
	}

	@Test
	public void signInKeepsThePushAliasAndNotifiesAMessageThatWaited() throws Exception {
		// Bob sends before Ann signs in, so the message waits on the chat server until her login.
		chatAs(bob);
		TestUsers.sendText(ann.uid, "are you there?");
		appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		// The alias is cleared first, so the wait below can only succeed once this login sets
		// Ann's uid.
		AliasManager.setUserId("");
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_account)).setText(ann.tele);
		((EditText) login.findViewById(R.id.edit_pwd)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		// Earlier tests may leave a login behind, so this waits for this login's own result.
		assertTrue("alias set", idleUntil(() -> ann.uid.equals(AliasManager.getUserId()), 10000));
		assertTrue(UserPrefs.getInstance().isLogin());
		assertTrue("the waiting message notified", idleUntil(() -> !posted().isEmpty(), 3000));
		assertTrue(String.valueOf(posted().get(0).tickerText).contains("are you there?"));
	}
}
