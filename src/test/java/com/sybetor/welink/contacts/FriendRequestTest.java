/*
 * Exercises friend requests between two accounts in one JVM. Tests switch the signed-in user with
 * ContactUser.signIn and check both app screens and the chat SDK's contact list through
 * EMContactManager. setUp and tearDown both call ContactUser.clean on the pair, so each test
 * starts and ends without leftover relations or invitations. The helpers search, contactList and
 * bobsInvitation open the screens a test needs. contacts reads the list of whichever user was
 * signed in last, so where it is called matters.
 */
package com.sybetor.welink.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.applib.database.DbManager;
import com.sybetor.welink.chat.ui.activity.AddContactActivity;
import com.sybetor.welink.chat.ui.activity.ContactlistActivity;
import com.sybetor.welink.chat.ui.activity.NewFriendsMsgActivity;
import com.sybetor.welink.chat.ui.activity.SendAddContactMsgActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.AppTestSupport.texts;
import static com.sybetor.welink.contacts.ContactUser.open;
import static com.sybetor.welink.contacts.ContactUser.resume;
import static com.sybetor.welink.contacts.ContactUser.opened;
import static com.sybetor.welink.contacts.ContactUser.row;
import static com.sybetor.welink.contacts.ContactUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Find a user by phone, send the request, the other accepts it from "new friends". */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

	/**
	 * Both are registered in setUp; tests use their tele for searching and their uid for chat and
	 * profile checks.
	 */
	private ContactUser ann, bob;

	@Before
	public void setUp() throws Exception {
		startFresh();
		// Distinct phone numbers, so a search by one number finds exactly that user.
		ann = ContactUser.register("13700000001", "Ann");
		bob = ContactUser.register("13700000002", "Bob");
		ContactUser.clean(ann, bob);
	}

	private static AddContactActivity search(String phone) {
		AddContactActivity add = open(AddContactActivity.class, new Intent(app(), AddContactActivity.class));
		((EditText) add.findViewById(R.id.edit_note)).setText(phone);
		// Search results arrive asynchronously; the wait ends when either the user panel or the
		// not-found view becomes visible.
		add.findViewById(R.id.search).performClick();
		idleUntil(() -> add.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE
				|| add.findViewById(R.id.tv_not_found).getVisibility() == View.VISIBLE, 10000);
		// Returns even if neither view appears within ten seconds; the caller's assertions on the
		// name then fail.
		return add;
	}

	/** The main screen's "+" menu, "contacts". */
	private static ContactlistActivity contactList(MainActivity main) {
		main.findViewById(R.id.main_more).performClick();
		// The contacts item belongs to the popup opened by the click just before, read back as the
		// latest popup window.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.contacts).performClick();
		return opened(main, ContactlistActivity.class);
	}

	/** Leaves the JVM-wide chat stand-in as other tests expect it. */
	@After
	public void tearDown() throws Exception {
		// Runs even when a test fails, so the next test's setUp does not meet half-made
		// friendships.
		ContactUser.clean(ann, bob);
	}

	@Test
	public void requestByPhoneIsAcceptedAndBothListsHoldEachOther() {
		ann.signIn();
		AddContactActivity add = search(bob.tele);
		assertEquals("Bob", text(add, R.id.name));
		Button addButton = (Button) add.findViewById(R.id.indicator);
		// The add button becomes enabled only after a later step completes, so the test waits for
		// it before clicking.
		assertTrue(idleUntil(addButton::isEnabled, 5000));
		addButton.performClick();
		PersonalActivity profile = opened(add, PersonalActivity.class);
		// The profile screen receives Bob's uid under the extra key name.
		assertEquals(bob.uid, profile.getIntent().getStringExtra("name"));
		// Waits for the profile panel to load; the timeout result is ignored here, so a missing
		// panel shows up as a failed click on the next line.
		idleUntil(() -> profile.findViewById(R.id.rl_personal).getVisibility() == View.VISIBLE, 10000);
		profile.findViewById(R.id.iv_friend).performClick();
		SendAddContactMsgActivity send = opened(profile, SendAddContactMsgActivity.class);
		((EditText) send.findViewById(R.id.sendAddContact_edt_content)).setText("Ann from the market");
		send.findViewById(R.id.sendAddContact_send).performClick();
		// The send screen finishing is the sign that the request went out.
		assertTrue(idleUntil(send::isFinishing, 10000));

		bob.signIn();
		// The static flag outlives activities, so it is cleared before Bob's main screen starts;
		// otherwise the wait below could pass on a stale value.
		MainActivity.hasPendingInvite = false; // an earlier test may have left it set
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue("invitation stored", idleUntil(() -> MainActivity.hasPendingInvite, 15000));
		ContactlistActivity list = contactList(screen.get());
		ListView rows = (ListView) list.findViewById(R.id.list);
		rows.performItemClick(null, 0, 0); // "new friends"
		NewFriendsMsgActivity invites = opened(list, NewFriendsMsgActivity.class);
		ListView inviteRows = (ListView) invites.findViewById(R.id.list);
		// row returns the index of the first row containing the text, or a negative number when
		// none does.
		int at = row(inviteRows, "Ann from the market");
		assertTrue(at >= 0);
		// Builds a fresh row from the adapter rather than reading a child of the list, so the
		// click reaches the adapter's own button listener.
		View invite = inviteRows.getAdapter().getView(at, null, inviteRows);
		assertTrue(texts(invite).contains("Ann"));
		Button agree = (Button) invite.findViewById(R.id.user_state);
		agree.performClick();
		// Accepting shows up in two places: the button turns disabled, and Ann joins Bob's
		// contacts on the chat server.
		assertTrue(idleUntil(() -> !agree.isEnabled() && contacts().contains(ann.uid), 10000));
		// The app server's relation from Bob to Ann reads 2 once the invitation is accepted.
		assertEquals("2", bob.relationTo(ann));
		invites.finish();
		// Pausing and resuming main and the list makes the contact list reload, so the new friend
		// appears without restarting.
		screen.pause().resume();
		resume(list);
		idleUntil(() -> row(rows, "Ann") >= 0, 5000);
		assertTrue(row(rows, "Ann") >= 0);
		// Bob's main screen is torn down before Ann signs in, so it cannot react to her session.
		screen.pause().stop().destroy();

		ann.signIn();
		assertTrue(contacts().contains(bob.uid));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ContactlistActivity annList = contactList(main);
		ListView annRows = (ListView) annList.findViewById(R.id.list);
		// Resumes the list on each poll, since Ann's list reloads only on resume and Bob's
		// acceptance may reach her later.
		assertTrue(idleUntil(() -> {
			resume(annList);
			return row(annRows, "Bob") >= 0;
		}, 10000));
		// Ann's own entry must never appear in her contact list.
		assertFalse(row(annRows, "Ann") >= 0);
	}

	@Test
	public void refusedInvitationIsDroppedAndASecondRequestIsNotSent() throws Exception {
		ListView rows = bobsInvitation();
		// Clicking the row's holder view refuses the invitation; the adapter and the local invite
		// table empty right away.
		rows.getAdapter().getView(row(rows, "it's Bob"), null, rows).findViewById(R.id.holder).performClick();
		assertEquals(0, rows.getAdapter().getCount());
		assertTrue(DbManager.getInstance().getInviteMessages().isEmpty());
		settle(300);
		// Ann is signed in here, so accepting Bob afterwards must throw: the refusal has to reach
		// the chat server too.
		try {
			EMChatManager.getInstance().acceptInvitation(bob.uid);
			fail("the refused invitation is still waiting on the chat server");
		} catch (EaseMobException expected) {
		}

		// Ann now requests Bob herself; the intent carries only Bob's uid, and the same intent is
		// reused for both tries.
		Intent request = new Intent(app(), SendAddContactMsgActivity.class).putExtra(SendAddContactMsgActivity.EXTRA_UID, bob.uid);
		SendAddContactMsgActivity send = open(SendAddContactMsgActivity.class, request);
		send.findViewById(R.id.sendAddContact_send).performClick();
		assertTrue(idleUntil(send::isFinishing, 10000));
		SendAddContactMsgActivity again = open(SendAddContactMsgActivity.class, request);
		again.findViewById(R.id.sendAddContact_send).performClick();
		settle(300);
		assertEquals("邀请信息已存在", ShadowToast.getTextOfLatestToast());
		// The repeated request keeps the screen open with the toast, and the local invite table
		// still holds one entry.
		assertFalse(again.isFinishing());
		assertEquals(1, DbManager.getInstance().getInviteMessages().size());
	}

	/** Agreeing while the app server can't be reached makes no friend and leaves "agree" to tap again. */
	@Test
	public void agreeingWhileTheServerIsDownMakesNoFriendAndLeavesAgreeEnabled() throws Exception {
		// The agree button is taken before the server stops, so only the click happens while it is
		// down.
		ListView rows = bobsInvitation();
		Button agree = (Button) rows.getAdapter().getView(row(rows, "it's Bob"), null, rows).findViewById(R.id.user_state);
		BackendServer.stop();
		try {
			agree.performClick();
			// Waits until the progress dialog from the click has closed, then settles so any late
			// callback runs before the checks.
			assertTrue(idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
			settle(300);
		} finally {
			// Restarted in finally so a failed click cannot leave the server down for later tests.
			BackendServer.start();
		}
		assertFalse("befriended though the server was down", contacts().contains(bob.uid));
		assertTrue("agree disabled", agree.isEnabled());
	}

	/** Bob invites Ann over the chat server; Ann signs in and opens "new friends". */
	private ListView bobsInvitation() throws Exception {
		// Bob's request goes straight through the chat SDK, bypassing the app's send screen, with
		// it's Bob as its reason text.
		bob.chat();
		EMContactManager.getInstance().addContact(ann.uid, "it's Bob");
		ann.signIn();
		// Starting main as Ann lets the app receive the invitation and store it locally; the wait
		// requires exactly one stored invite.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(idleUntil(() -> DbManager.getInstance().getInviteMessages().size() == 1, 10000));
		NewFriendsMsgActivity invites = open(NewFriendsMsgActivity.class, new Intent(app(), NewFriendsMsgActivity.class));
		ListView rows = (ListView) invites.findViewById(R.id.list);
		return rows;
	}

	/** The chat user's contacts on the chat server. */
	static java.util.List<String> contacts() {
		// Checked exceptions become AssertionError, so lambdas passed to idleUntil can call this
		// helper.
		try {
			return EMContactManager.getInstance().getContactUserNames();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
