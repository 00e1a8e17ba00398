/*
 * Drives the contacts screens under Robolectric against the back end and the chat manager
 * singletons, which keep their state from one test to the next. setUp registers three users and
 * clears their chat contacts, blacklists and groups, and tearDown clears them again. Each test
 * builds friendships with ContactUser, signs a user in, and builds MainActivity so its loads run.
 * It then opens a screen and polls with idleUntil until the rows match. ContactUser.row returns -1
 * when no row contains the text, so "< 0" means absent.
 */
package com.sybetor.welink.contacts;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;
import com.sybetor.welink.chat.data.ShareMessage;
import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.chat.ui.activity.AddContactActivity;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.chat.ui.activity.GroupsActivity;
import com.sybetor.welink.chat.ui.activity.NewFriendsMsgActivity;
import com.sybetor.welink.chat.ui.activity.ContactlistActivity;
import com.sybetor.welink.login.ui.activity.LoginActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.texts;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.contacts.ContactUser.open;
import static com.sybetor.welink.contacts.ContactUser.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The contact list, deleting a friend and moving one to the blacklist; an unknown user;
 * a second account on the phone; the index letters.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

	/**
	 * Only one user is logged into the chat manager at a time: whichever last ran chat() or
	 * signIn().
	 */
	private ContactUser ann, bob, cy;

	@Before
	public void setUp() throws Exception {
		startFresh();
		ann = ContactUser.register("13700000011", "Ann");
		bob = ContactUser.register("13700000012", "Bob");
		cy = ContactUser.register("13700000013", "Cy");
		// Deletes every chat contact, empties the blacklist and leaves or deletes every group of
		// each user, then logs out and sets UserDataManager.account to the first user's uid.
		ContactUser.clean(ann, bob, cy);
	}

	/** Long-presses the row and picks the item of its context menu. */
	private static void menu(ListView rows, int position, String item) {
		// getChildAt indexes only the laid-out views, so the adapter position is shifted by the
		// first visible position; a row scrolled off screen would give null here.
		rows.showContextMenuForChild(rows.getChildAt(position - rows.getFirstVisiblePosition()));
		// The context menu appears as an AlertDialog, taken to be the latest dialog shown.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView items = dialog.getListView();
		int at = row(items, item);
		assertTrue("no menu item " + item, at >= 0);
		// The clicked view is built fresh by the adapter, and position and id are both the item's
		// index.
		items.performItemClick(items.getAdapter().getView(at, null, items), at, at);
	}

	/** Ann, friends with Bob and Cy, signed in on the main screen, opens her contact list. */
	private ContactlistActivity annsListWithBobAndCy() throws Exception {
		// befriend ends logged out of chat, so signIn must follow it to log ann back in.
		ContactUser.befriend(ann, bob);
		ContactUser.befriend(ann, cy);
		ann.signIn();
		// Running MainActivity's setup performs the main screen's start-up loads before the list
		// opens.
		Robolectric.buildActivity(MainActivity.class).setup();
		return open(ContactlistActivity.class, new Intent(app(), ContactlistActivity.class));
	}

	/** Leaves the JVM-wide chat stand-in as other tests expect it. */
	@After
	public void tearDown() throws Exception {
		ContactUser.clean(ann, bob, cy);
	}

	@Test
	public void deletedFriendLeavesBothListsAndBlockedOneIsBlacklisted() throws Exception {
		ContactlistActivity list = annsListWithBobAndCy();
		ListView rows = (ListView) list.findViewById(R.id.list);
		// onResume is called on each poll so the list reloads. "> 1" keeps both names past the
		// first two rows, which hold fixed entries.
		assertTrue(idleUntil(() -> {
			ContactUser.resume(list);
			return row(rows, "Bob") > 1 && row(rows, "Cy") > 1;
		}, 10000));

		((EditText) list.findViewById(R.id.query)).setText("C");
		// The query "C" must hide Bob and keep Cy.
		assertTrue(idleUntil(() -> row(rows, "Bob") < 0 && row(rows, "Cy") >= 0, 5000));
		list.findViewById(R.id.search_clear).performClick();
		// Bob must be back before his position is read for the menu.
		assertTrue(idleUntil(() -> row(rows, "Bob") > 1, 5000));

		// Deleting is checked on both sides. The row must go, and relationTo must report "0",
		// meaning the app's server no longer pairs the two.
		menu(rows, row(rows, "Bob"), list.getString(R.string.delete_contact));
		assertTrue(idleUntil(() -> row(rows, "Bob") < 0 && "0".equals(ann.relationTo(bob)), 10000));
		// The chat contacts are read under ann's login, then bob.chat() switches the login so the
		// same check covers Bob's side.
		assertFalse(FriendRequestTest.contacts().contains(bob.uid));
		bob.chat();
		assertFalse(FriendRequestTest.contacts().contains(ann.uid));

		// Back under ann's login, so the blacklist entry is made for her.
		ann.chat();
		menu(rows, row(rows, "Cy"), list.getString(R.string.Move_into_blacklist));
		assertTrue(idleUntil(() -> row(rows, "Cy") < 0, 10000));
		// The comparison needs exactly cy's uid; any leftover entry would fail it.
		assertEquals(java.util.Collections.singletonList(cy.uid), EMContactManager.getInstance().getBlackListUsernames());
		// As cy, sending a text to ann must throw; any exception passes, and reaching fail means
		// the block did not hold.
		cy.chat();
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("hello"));
		message.setReceipt(ann.uid);
		try {
			EMChatManager.getInstance().sendMessage(message);
			fail("a blocked user's message went through");
		} catch (Exception expected) {
		}
	}

	/**
	 * Friends are filed by the pinyin initial of their nick; one blacklisted elsewhere leaves the open
	 * list once the blacklist loads.
	 */
	@Test
	public void chineseNickIsFiledByItsInitialAndTheLoadedBlacklistDropsAFriend() throws Exception {
		// The rename happens on the server before ann's list loads.
		ContactUser.call("user/changenick.do", "uid", cy.uid, "nick", "王芳");
		ContactlistActivity list = annsListWithBobAndCy();
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertTrue(idleUntil(() -> {
			ContactUser.resume(list);
			// The renamed friend must sort after Bob, since W comes after B.
			return row(rows, "Bob") > 1 && row(rows, "王芳") > row(rows, "Bob");
		}, 10000));
		// The row's texts start with the section letter W and a newline.
		assertTrue(texts(rows.getAdapter().getView(row(rows, "王芳"), null, rows)).startsWith("W\n"));

		settle(1000); // the main screen's loads are done
		EMContactManager.getInstance().addUserToBlackList(cy.uid, false); // on Ann's other phone
		BaseChatHelper.getInstance().asyncFetchBlackListFromServer(null); // as the main screen loads it
		// The list is not resumed here, so the row must go in response to the fetched blacklist
		// alone.
		assertTrue(idleUntil(() -> row(rows, "王芳") < 0, 5000));
	}

	/** Signs in on the login screen, as the user does, and opens the main screen it starts. */
	private static MainActivity logIn(ContactUser user) {
		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_account)).setText(user.tele);
		((EditText) login.findViewById(R.id.edit_pwd)).setText("secret1");
		// The click starts the login; follow waits up to 10 s for the MainActivity it starts.
		login.findViewById(R.id.login).performClick();
		return follow(MainActivity.class, 10000);
	}

	/** 申请与通知 lists the invitation, and accepting it makes the two friends; the list it was in. */
	private static ListView acceptInvitation(String reason, ContactUser from) {
		NewFriendsMsgActivity invites = open(NewFriendsMsgActivity.class, new Intent(app(), NewFriendsMsgActivity.class));
		ListView rows = (ListView) invites.findViewById(R.id.list);
		int at = row(rows, reason);
		assertTrue("not listed: " + reason, at >= 0);
		// The agree button is taken from a view the adapter builds, so the click goes through the
		// adapter's own listener.
		Button agree = (Button) rows.getAdapter().getView(at, null, rows).findViewById(R.id.user_state);
		agree.performClick();
		// Done once the button disables and the inviter appears among the chat contacts.
		assertTrue(idleUntil(() -> !agree.isEnabled() && FriendRequestTest.contacts().contains(from.uid), 10000));
		return rows;
	}

	/**
	 * An invitation waiting for the first sign-in on the phone, then one waiting for a second account
	 * after a logout: each is listed for its own account alone and can be accepted.
	 */
	@Test
	public void eachAccountOnThePhoneGetsAndAcceptsItsOwnWaitingInvitations() throws Exception {
		ContactUser.befriend(ann, bob);
		cy.chat();
		// cy invites ann while ann is not signed in on the phone, so the invitation waits for her
		// first login.
		EMContactManager.getInstance().addContact(ann.uid, "it's Cy");
		MainActivity main = logIn(ann);
		assertTrue(idleUntil(() -> MainActivity.hasPendingInvite, 15000));
		acceptInvitation("it's Cy", cy);
		main.findViewById(R.id.main_menu).performClick();
		main.findViewById(R.id.menu_logout).performClick();
		// Confirms the logout dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_show_dialog_positive).performClick();
		settle(500);

		bob.chat();
		EMContactManager.getInstance().addContact(cy.uid, "Bob here");
		// The static flag is still true from ann's login; without clearing it the next wait would
		// pass at once.
		MainActivity.hasPendingInvite = false;
		logIn(cy);
		assertTrue(idleUntil(() -> MainActivity.hasPendingInvite, 15000));
		ContactlistActivity list = open(ContactlistActivity.class, new Intent(app(), ContactlistActivity.class));
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertTrue(idleUntil(() -> {
			ContactUser.resume(list);
			// Ann shows because cy's invitation was accepted before the logout.
			return row(rows, "Ann") > 0;
		}, 10000));
		// Bob has only invited cy, so he is not yet a friend.
		assertEquals(-1, row(rows, "Bob"));
		// cy's invitation screen must not list cy's own invitation sent to ann.
		assertEquals(-1, row(acceptInvitation("Bob here", bob), "it's Cy"));
	}

	/** The list as a share picker: a friend gets the card and the note; "groups" passes it to a group. */
	@Test
	public void sharedCardGoesToThePickedFriendOrThroughGroupsToAGroup() throws Exception {
		ContactUser.befriend(ann, bob);
		ann.signIn();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The group is created under ann's chat login, with bob as its only invited member.
		String groupId = EMGroupManager.getInstance().createPrivateGroup("Traders", "", new String[] { bob.uid }, true)
				.getGroupId();
		ShareMessage card = new ShareMessage();
		card.title = "Fresh apples";
		card.content = "2 tons";
		card.type = "0";
		card.id = "4711";
		Intent share = new Intent(app(), ContactlistActivity.class).putExtra("share", card);
		ContactlistActivity picker = open(ContactlistActivity.class, share);
		ListView rows = (ListView) picker.findViewById(R.id.list);
		assertTrue(idleUntil(() -> {
			ContactUser.resume(picker);
			return row(rows, "Bob") >= 0;
		}, 10000));
		// Bob sits at position 1 because position 0 holds "groups" and no "new friends" row is
		// added while sharing.
		assertEquals("no \"new friends\" row while sharing", 1, row(rows, "Bob"));
		rows.performItemClick(null, row(rows, "Bob"), 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.share_content)).setText("look at this");
		dialog.findViewById(R.id.dialog_btn_share).performClick();
		// Sharing starts ChatActivity with bob's uid and finishes the picker.
		assertEquals(bob.uid, ContactUser.opened(picker, ChatActivity.class).getIntent().getStringExtra("userId"));
		assertTrue(picker.isFinishing());

		// The same share intent is reused, so the second picker gets the same card.
		ContactlistActivity again = open(ContactlistActivity.class, share);
		((ListView) again.findViewById(R.id.list)).performItemClick(null, 0, 0); // "groups"
		GroupsActivity groups = ContactUser.opened(again, GroupsActivity.class);
		ListView groupRows = (ListView) groups.findViewById(R.id.list);
		groupRows.performItemClick(null, row(groupRows, "Traders"), 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.dialog_btn_share).performClick();
		assertEquals(groupId, ContactUser.opened(groups, ChatActivity.class).getIntent().getStringExtra("groupId"));

		// Both conversations are read as bob, the receiver.
		bob.chat();
		List<EMMessage> got = EMChatManager.getInstance().getConversation(ann.uid).getAllMessages();
		// The direct share holds two messages: the card first, then the typed note.
		assertEquals(2, got.size());
		assertTrue(String.valueOf(got.get(0).getJSONObjectAttribute(MessageSender.SHARE_TYPE)).contains("Fresh apples"));
		assertEquals("look at this", ((TextMessageBody) got.get(1).getBody()).getMessage());
		got = EMChatManager.getInstance().getConversation(groupId).getAllMessages();
		// The group share holds only the card, since no note was typed in its dialog.
		assertEquals(1, got.size());
		assertTrue(String.valueOf(got.get(0).getJSONObjectAttribute(MessageSender.SHARE_TYPE)).contains("Fresh apples"));
	}

	@Test
	public void searchShowsNotFoundForAnUnknownPhoneAndAFriendAsOneAlready() throws Exception {
		ContactUser.befriend(ann, bob);
		ann.signIn();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the app's contact map holds Bob, so the second search can recognise him as a
		// friend.
		assertTrue(idleUntil(() -> WerlinkApplication.getInstance().getContacts().containsKey(bob.uid), 10000));
		AddContactActivity add = open(AddContactActivity.class, new Intent(app(), AddContactActivity.class));
		EditText box = (EditText) add.findViewById(R.id.edit_note);
		box.setText("13799999999");
		add.findViewById(R.id.search).performClick();
		// An unregistered number shows the not-found text and hides the user panel.
		assertTrue(idleUntil(() -> add.findViewById(R.id.tv_not_found).getVisibility() == View.VISIBLE, 10000));
		assertEquals(add.getString(R.string.add_contact_not_found), ContactUser.text(add, R.id.tv_not_found));
		assertFalse(add.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE);

		box.setText(bob.tele);
		add.findViewById(R.id.search).performClick();
		Button button = (Button) add.findViewById(R.id.indicator);
		// For an existing friend the indicator shows this text and is disabled, with the friend's
		// nick shown beside it.
		assertTrue(idleUntil(() -> "已是哈友".equals(button.getText().toString()), 10000));
		assertFalse(button.isEnabled());
		assertEquals("Bob", ContactUser.text(add, R.id.name));
	}
}
