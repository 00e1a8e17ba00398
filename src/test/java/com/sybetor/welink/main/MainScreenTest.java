/*
 * Exercises MainActivity after a session set up as the login screen leaves it: setUp registers Ann
 * on a fresh back end, and most tests log her in through MainUser before driving the screen. Tests
 * act by clicks, by new intents delivered through an ActivityController's pause, newIntent and
 * resume, or by chat events sent while switched to another registered user. Tests that switch the
 * chat identity to Bob switch back to Ann before checking what her screen received. Assertions
 * read fragment visibility by tag, badge and dot visibility, posted notifications, started intents
 * and the session prefs.
 */
package com.sybetor.welink.main;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.R;
import com.sybetor.welink.SplashActivity;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.database.DbManager;
import com.sybetor.welink.chat.data.InviteMessage;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.ui.activity.Logout_Activity;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.activity.UpdateNickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's pages, badges and dots, notification routing, logout and conflict. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Registered anew in each setUp; each test that needs Bob registers him with its own phone
	 * number.
	 */
	private MainUser ann;

	@Before
	public void setUp() {
		startFresh();
		ann = MainUser.register("13800000101", "Ann");
	}

	private static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// The pause after each click gives fragment transactions and posted work time to run
		// before the next check.
		settle(300);
	}

	/** The page fragment of that class is the one shown in the main screen's content. */
	private static boolean shows(MainActivity main, String fragment) {
		// Counts how many of the six page fragments are visible; the result is true only when
		// exactly one is and it has the requested tag. Example: with FindFragment and
		// ChatAllHistoryFragment both visible, the count is 2 and the check fails even when
		// FindFragment was asked for.
		int visible = 0;
		for (String name : new String[] { "ReleaseDynamicFragment", "MyReleaseFragment", "AttentionDynamicFragment",
				"MyAttentionFragment", "FindFragment", "ChatAllHistoryFragment" }) {
			android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(name);
			if (f != null && f.isVisible())
				visible++;
		}
		android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(fragment);
		return visible == 1 && f != null && f.isVisible();
	}

	private static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	@Test
	public void tabsAndSubPagesShowTheirFragments() {
		ann.logIn();
		MainActivity main = launch(MainActivity.class);
		assertTrue(shows(main, "ReleaseDynamicFragment"));
		// The right sub-button switches between the two sub-pages of the current tab.
		click(main, R.id.main_sub_right);
		assertTrue(shows(main, "MyReleaseFragment"));
		click(main, R.id.main_tab_attention);
		assertTrue(shows(main, "AttentionDynamicFragment"));
		click(main, R.id.main_sub_right);
		assertTrue(shows(main, "MyAttentionFragment"));
		click(main, R.id.main_tab_find);
		assertTrue(shows(main, "FindFragment"));
		assertEquals("发现", ((TextView) main.findViewById(R.id.main_title)).getText().toString());
		// The find page has no left sub-button.
		assertFalse(shown(main.findViewById(R.id.main_sub_left)));
		click(main, R.id.main_tab_chat);
		assertTrue(shows(main, "ChatAllHistoryFragment"));
		assertEquals(MainActivity.PAGE_CHAT, main.getPage());
		click(main, R.id.main_tab_release);
		// Coming back to the release tab shows its feed sub-page, not the one last chosen on it.
		assertTrue("the feed sub-page again", shows(main, "ReleaseDynamicFragment"));
	}

	@Test
	public void chatNotificationOpensTheChatPageAndTheChat() {
		ann.logIn();
		Intent intent = new Intent(app(), MainActivity.class);
		// Index 3 is expected to select the chat page; the user and chat-type extras are what the
		// chat screen must receive.
		intent.putExtra(MainActivity.EXTRA_PAGE_INDEX, 3);
		intent.putExtra("userId", "10077");
		intent.putExtra("chatType", 1);
		MainActivity main = launch(MainActivity.class, intent);
		assertEquals(MainActivity.PAGE_CHAT, main.getPage());
		Intent chat = null;
		// Every started intent is drained, keeping the last one that opens the chat screen, since
		// the main screen may start others too.
		for (Intent next; (next = nextStarted()) != null;)
			if (next.getComponent().getClassName().equals(ChatActivity.class.getName()))
				chat = next;
		assertNotNull("chat opened", chat);
		assertEquals("10077", chat.getStringExtra("userId"));
		assertEquals(1, chat.getIntExtra("chatType", 0));
	}

	@Test
	public void unreadBadgeCountsMessagesCapsAt99AndHidesAtZero() throws Exception {
		MainUser bob = MainUser.register("13800000102", "Bob");
		ann.logIn();
		// Sent before the screen is built, so its first setup already shows a count of 2.
		bob.sendTexts(ann, 2);
		// A controller is kept so the screen can be paused and resumed later.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
		assertTrue(shown(badge));
		assertEquals("2", badge.getText().toString());

		// Messages that arrive while the main screen is open (offline delivery at the next chat login).
		bob.sendTexts(ann, 98);
		// After two earlier texts and 98 more, the 100 unread exceed 99 and the badge shows the
		// capped text.
		assertTrue(idleUntil(() -> "99+".equals(badge.getText().toString()), 3000));

		EMChatManager.getInstance().getConversation(bob.uid).resetUnreadMsgCount();
		// Pausing and resuming makes the screen recount; with zero unread the badge is hidden.
		screen.pause().resume();
		assertFalse(shown(badge));
	}

	@Test
	public void friendInvitationLightsTheDotsAndIsStoredWithTheSendersName() throws Exception {
		MainUser bob = MainUser.register("13800000103", "Bob");
		ann.logIn();
		MainActivity main = launch(MainActivity.class);
		assertFalse(shown(main.findViewById(R.id.main_title_add_red_point)));
		// The invitation is sent as Bob, then the chat identity goes back to Ann so her screen
		// receives it.
		MainUser.chatAs(bob);
		EMContactManager.getInstance().addContact(ann.uid, "hi, it's Bob");
		MainUser.chatAs(ann);
		InviteMessage[] stored = new InviteMessage[1];
		// Polls the stored invitations for one from Bob with his reason and his nick resolved as
		// Bob; the array carries the match out of the lambda.
		assertTrue("invitation stored", idleUntil(() -> {
			for (InviteMessage m : DbManager.getInstance().getInviteMessages())
				if (bob.uid.equals(m.getFrom()) && "hi, it's Bob".equals(m.getReason()) && m.user != null && "Bob".equals(m.user.getNick()))
					stored[0] = m;
			return stored[0] != null;
		}, 15000));
		settle(100);
		assertTrue(shown(main.findViewById(R.id.main_title_add_red_point)));
		click(main, R.id.main_more);
		// Opening the more menu shows a popup whose contact entry carries its own dot.
		assertTrue(shown(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_contact_hongdian)));
	}

	@Test
	public void contactsAreLoadedWithTheirProfilesFromTheServer() throws Exception {
		MainUser bob = MainUser.register("13800000105", "Bob");
		MainUser.chatAs(bob);
		EMContactManager.getInstance().addContact(ann.uid, "hi");
		ann.logIn();
		// Ann accepts Bob's invitation before the main screen starts, so the contact exists when
		// it loads.
		EMChatManager.getInstance().acceptInvitation(bob.uid);
		launch(MainActivity.class);
		assertTrue(idleUntil(() -> WerlinkApplication.getInstance().getContacts().get(bob.uid) != null
				&& "Bob".equals(WerlinkApplication.getInstance().getContacts().get(bob.uid).getNick()), 10000));
	}

	@Test
	public void dissolvedGroupIsNotifiedAndTheNotificationOpensTheChatPage() throws Exception {
		MainUser bob = MainUser.register("13800000104", "Bob");
		ann.logIn();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainUser.chatAs(bob);
		// Bob creates a private group with Ann and then deletes it, which dissolves it for her.
		String groupId = EMGroupManager.getInstance().createPrivateGroup("Traders", "", new String[] { ann.uid }, true)
				.getGroupId();
		EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
		MainUser.chatAs(ann);
		settle(300);
		Notification posted = null;
		// Finds the posted notification whose content text names the group.
		for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications())
			if (String.valueOf(shadowOf(n).getContentText()).contains("Traders"))
				posted = n;
		assertNotNull("dissolved-group notification", posted);
		// The intent saved in the notification's pending intent is delivered as a tap would
		// deliver it.
		Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
		screen.pause().newIntent(tapped).resume();
		assertEquals(MainActivity.PAGE_CHAT, screen.get().getPage());
	}

	@Test
	public void publishedReleaseOpensMyReleasesOnTop() {
		ann.logIn();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// A release arriving as an intent extra makes the screen open the user's own releases.
		Release release = new Release();
		release.setReleaseId("4711");
		release.setTitle("Fresh apples");
		Intent published = new Intent(app(), MainActivity.class);
		published.putExtra("release", release);
		screen.pause().newIntent(published).resume();
		assertTrue(shows(screen.get(), "MyReleaseFragment"));
	}

	@Test
	public void sideMenuVersionDotFollowsTheServersUpdate() {
		ann.logIn();
		// Withdrawn in finally so a failing assertion does not leave the update published for the
		// rest of the test.
		BackendServer.publishUpdate("99.0", "welink99.apk", "new things");
		try {
			MainActivity main = launch(MainActivity.class);
			assertTrue(idleUntil(() -> shown(main.findViewById(R.id.menu_about_red_point)), 5000));
		} finally {
			BackendServer.withdrawUpdate();
		}
		MainActivity again = launch(MainActivity.class);
		// After the withdrawal, a new screen given 1.5 seconds shows no version dot.
		settle(1500);
		assertFalse(shown(again.findViewById(R.id.menu_about_red_point)));
	}

	@Test
	public void theSideMenuShowsTheNickChangedMeanwhile() {
		ann.logIn();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		TextView nick = (TextView) screen.get().findViewById(R.id.menu_nick);
		assertEquals("Ann", nick.getText().toString());
		// Pausing and resuming around the edit makes the side menu read the nick again.
		screen.pause();
		UpdateNickActivity edit = launch(UpdateNickActivity.class,
				new Intent(app(), UpdateNickActivity.class).putExtra("nick", "Ann"));
		((EditText) edit.findViewById(R.id.et_update_nick)).setText("Annie");
		edit.findViewById(R.id.tv_ok).performClick();
		// The edit screen finishes once its change has gone through.
		assertTrue(idleUntil(edit::isFinishing, 10000));
		screen.resume();
		assertEquals("Annie", nick.getText().toString());
	}

	@Test
	public void logoutFromTheSideMenuEndsTheSession() {
		ann.logIn();
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_menu);
		click(main, R.id.menu_logout);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirmation dialog's positive button carries out the logout.
		confirm.findViewById(R.id.tv_show_dialog_positive).performClick();
		settle(500);
		assertFalse(UserPrefs.getInstance().isLogin());
		assertFalse(EMChatManager.getInstance().isConnected());
		assertTrue(main.isFinishing());
		boolean splash = false;
		// Scans every started intent, since the launcher may not be the only screen started.
		for (Intent next; (next = nextStarted()) != null;)
			splash |= next.getComponent().getClassName().equals(SplashActivity.class.getName());
		assertTrue(splash);
	}

	@Test
	public void loginConflictAsksToLogInAgain() {
		ann.logIn();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		Intent conflict = new Intent(app(), MainActivity.class);
		conflict.putExtra("conflict", true);
		// The conflict extra arrives as a new intent and raises a dialog; its positive button ends
		// the session and opens the logout screen.
		screen.pause().newIntent(conflict).resume();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		settle(300);
		assertFalse(UserPrefs.getInstance().isLogin());
		assertNotNull(follow(Logout_Activity.class, 2000));
	}
}
