/*
 * Exercises group chats end to end under Robolectric. setUp resets the app, registers three
 * ContactUser accounts and makes the second and third friends of the first. Tests switch the
 * acting user with signIn before opening screens, and build groups either through the UI pickers
 * or straight through the chat SDK's EMGroupManager. They then check both the screens' text and
 * the group's name and member list as the group manager reports them. Results of activities
 * started for a result are handed back by hand with receiveResult, because Robolectric does not
 * run the started activity for the caller.
 */
package com.sybetor.welink.groups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.chat.ui.activity.GroupDetailsActivity;
import com.sybetor.welink.chat.data.AddGroupUserEntity;
import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.chat.ui.activity.GroupPickContactsActivity;
import com.sybetor.welink.chat.ui.activity.GroupsActivity;
import com.sybetor.welink.chat.ui.activity.NewGroupActivity;
import com.sybetor.welink.chat.ui.activity.NewGroupChatActivity;
import com.sybetor.welink.chat.ui.activity.SendChatGroupActivity;
import com.sybetor.welink.chat.ui.activity.UpdateGroupNameActivity;
import com.sybetor.welink.contacts.ContactUser;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.activity.FileBrowseActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.AppTestSupport.texts;
import static com.sybetor.welink.contacts.ContactUser.open;
import static com.sybetor.welink.contacts.ContactUser.opened;
import static com.sybetor.welink.contacts.ContactUser.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group chat made from friends, the group list, the details and their management. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	/**
	 * ann is the owner in every group built here, and bob and cy are her friends.
	 */
	private ContactUser ann, bob, cy;

	@Before
	public void setUp() throws Exception {
		startFresh();
		ann = ContactUser.register("13600000001", "Ann");
		bob = ContactUser.register("13600000002", "Bob");
		cy = ContactUser.register("13600000003", "Cy");
		ContactUser.clean(ann, bob, cy);
		ContactUser.befriend(ann, bob);
		ContactUser.befriend(ann, cy);
	}

	/** Ann's main screen with her friends loaded. */
	private MainActivity annsMainScreen() {
		ann.signIn();
		// setup() runs the activity through create, start and resume; the wait then holds until
		// the application's contact map has both friends, which the pickers list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(idleUntil(() -> WerlinkApplication.getInstance().getContacts().containsKey(bob.uid)
				&& WerlinkApplication.getInstance().getContacts().containsKey(cy.uid), 10000));
		return main;
	}

	/** The main screen's "+" menu, "start a group chat". */
	private SendChatGroupActivity groupPicker() {
		MainActivity main = annsMainScreen();
		main.findViewById(R.id.main_more).performClick();
		// The create item lives in the latest popup window's content, not in the activity's own
		// views.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.create_groups).performClick();
		// opened returns the SendChatGroupActivity that the popup click started.
		return opened(main, SendChatGroupActivity.class);
	}

	/**
	 * Signs the given user in and opens a new GroupsActivity, so the result is that user's list,
	 * and the user stays signed in afterwards.
	 */
	private static String groupsShown(ContactUser user) {
		user.signIn();
		GroupsActivity groups = open(GroupsActivity.class, new Intent(app(), GroupsActivity.class));
		ListView list = (ListView) groups.findViewById(R.id.list);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.append(texts(list.getAdapter().getView(i, null, list)));
		return names.toString();
	}

	/** Leaves the JVM-wide chat stand-in as other tests expect it. */
	@After
	public void tearDown() throws Exception {
		ContactUser.clean(ann, bob, cy);
	}

	@Test
	public void groupMadeWithTwoFriendsIsListedWithItsNameAndMembers() throws Exception {
		SendChatGroupActivity picker = groupPicker();
		ListView friends = (ListView) picker.findViewById(R.id.list);
		// Gives the list time to lay out its children before getChildAt is used.
		settle(200);
		for (String nick : new String[] { "Bob", "Cy" })
			friends.getChildAt(row(friends, nick) - friends.getFirstVisiblePosition())
					.findViewById(R.id.item_send_chatgourp_btn).performClick();
		picker.findViewById(R.id.new_chat_group_btn).performClick();
		UpdateGroupNameActivity naming = opened(picker, UpdateGroupNameActivity.class);
		((EditText) naming.findViewById(R.id.chatgroup_et_update_nick)).setText("Traders");
		naming.findViewById(R.id.chatgroup_tv_ok).performClick();
		ChatActivity chat = opened(naming, ChatActivity.class);
		// The chat screen gets the new group's id as the groupId extra; the members are asserted
		// with the owner first and then the friends in the order they were picked.
		String groupId = chat.getIntent().getStringExtra("groupId");
		EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		assertEquals("Traders", group.getGroupName());
		assertEquals(Arrays.asList(ann.uid, bob.uid, cy.uid), group.getMembers());

		// A second group made straight through the manager, so ann's list has a row that the
		// filter below must hide.
		EMGroupManager.getInstance().createPrivateGroup("Movers", "", new String[] { bob.uid }, true);
		assertTrue(groupsShown(ann).contains("Movers"));
		// groupsShown has just signed ann in, so this second GroupsActivity is hers.
		GroupsActivity mine = open(GroupsActivity.class, new Intent(app(), GroupsActivity.class));
		ListView rows = (ListView) mine.findViewById(R.id.list);
		((EditText) mine.findViewById(R.id.query)).setText("Tra");
		// Typing in the query box filters the list; the wait needs exactly one row left, and that
		// row must be Traders at position 0.
		assertTrue(idleUntil(() -> rows.getAdapter().getCount() == 1 && row(rows, "Traders") == 0, 5000));
		GroupDetailsActivity details = open(GroupDetailsActivity.class,
				new Intent(app(), GroupDetailsActivity.class).putExtra("groupId", groupId));
		View grid = details.findViewById(R.id.gridview);
		assertTrue(idleUntil(() -> texts(grid).contains("Bob") && texts(grid).contains("Cy"), 10000));
		assertTrue(texts(details.getWindow().getDecorView()).contains("Traders"));
		// groupsShown signs bob in, so this shows that a member sees the group in his own list as
		// well.
		assertTrue(groupsShown(bob).contains("Traders"));
	}

	@Test
	public void ownerRenamesAndRemovesAMemberAndAMemberExits() throws Exception {
		ann.signIn();
		// Built through the manager with ann signed in, so ann owns the group and both friends are
		// members.
		String groupId = EMGroupManager.getInstance()
				.createPrivateGroup("Traders", "", new String[] { bob.uid, cy.uid }, true).getGroupId();
		Intent intent = new Intent(app(), GroupDetailsActivity.class).putExtra("groupId", groupId);
		GroupDetailsActivity details = open(GroupDetailsActivity.class, intent);
		GridView grid = (GridView) details.findViewById(R.id.gridview);
		assertTrue(idleUntil(() -> texts(grid).contains("Cy"), 10000));

		details.findViewById(R.id.rl_change_group_name).performClick();
		UpdateGroupNameActivity naming = opened(details, UpdateGroupNameActivity.class);
		// The naming screen opens pre-filled with the current group name.
		assertEquals("Traders", ((EditText) naming.findViewById(R.id.chatgroup_et_update_nick)).getText().toString());
		((EditText) naming.findViewById(R.id.chatgroup_et_update_nick)).setText("Movers");
		naming.findViewById(R.id.chatgroup_tv_ok).performClick();
		// The naming screen finishes on its own; its result code is then handed to details by
		// hand, and only after that does the details screen show the new name.
		assertTrue(idleUntil(naming::isFinishing, 10000));
		shadowOf(details).receiveResult(naming.getIntent(), shadowOf(naming).getResultCode(), null);
		assertEquals("Movers", ContactUser.text(details, R.id.tv_group_name));
		assertEquals("Movers", EMGroupManager.getInstance().getGroup(groupId).getGroupName());

		// Clicking the last cell puts the grid into removal; settle lets it redraw before a
		// member's cell is clicked.
		grid.getChildAt(grid.getChildCount() - 1).performClick(); // the "-" cell
		settle(100);
		// row is used directly as a child index, which holds while the grid's first visible
		// position is 0.
		grid.getChildAt(row(grid, "Cy")).performClick();
		assertTrue(idleUntil(() -> !texts(grid).contains("Cy"), 10000));
		assertEquals(Arrays.asList(ann.uid, bob.uid), EMGroupManager.getInstance().getGroup(groupId).getMembers());

		// groupsShown leaves bob signed in, so the details screen opened next is his, and its exit
		// button is the one a member gets.
		assertTrue(groupsShown(bob).contains("Movers"));
		GroupDetailsActivity his = open(GroupDetailsActivity.class, intent);
		his.findViewById(R.id.btn_exit_grp).performClick();
		assertTrue(idleUntil(his::isFinishing, 10000));
		assertFalse(groupsShown(bob).contains("Movers"));
		// After the removal and the exit, only the owner is left in the group.
		assertEquals(Arrays.asList(ann.uid), EMGroupManager.getInstance().getGroup(groupId).getMembers());
	}

	@Test
	public void memberBlocksTheMessagesOwnerBarsAMemberAndDismissesTheGroup() throws Exception {
		ann.signIn();
		String groupId = EMGroupManager.getInstance()
				.createPrivateGroup("Traders", "", new String[] { bob.uid, cy.uid }, true).getGroupId();
		Intent intent = new Intent(app(), GroupDetailsActivity.class).putExtra("groupId", groupId);
		// cy signs in after ann built the group, so the details screen opened next is a member's.
		cy.signIn();
		GroupDetailsActivity hers = open(GroupDetailsActivity.class, intent);
		hers.findViewById(R.id.rl_switch_block_groupmsg).performClick();
		// The block icon turns visible once the block has taken effect, which is what the wait
		// polls.
		assertTrue(idleUntil(() -> hers.findViewById(R.id.iv_switch_block_groupmsg).getVisibility() == View.VISIBLE, 10000));
		ann.signIn();
		// Ann sends one group message; bob's conversation then holds it, while cy's holds none
		// because she blocked the group.
		MessageSender.sendTextMessage("to all", MessageSender.CHAT_TYPE_GROUP, groupId);
		bob.chat();
		assertEquals(1, EMChatManager.getInstance().getConversation(groupId).getMsgCount());
		cy.chat();
		assertEquals(0, EMChatManager.getInstance().getConversation(groupId).getMsgCount());

		ann.signIn();
		GroupDetailsActivity details = open(GroupDetailsActivity.class, intent);
		GridView grid = (GridView) details.findViewById(R.id.gridview);
		assertTrue(idleUntil(() -> texts(grid).contains("Bob"), 10000));
		// A long press on bob's cell starts an activity for a result; answering it with RESULT_OK
		// bars bob, after which both the grid and the member list drop him.
		grid.getChildAt(row(grid, "Bob")).performLongClick();
		shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(idleUntil(() -> !texts(grid).contains("Bob"), 10000));
		assertEquals(Arrays.asList(ann.uid, cy.uid), EMGroupManager.getInstance().getGroup(groupId).getMembers());

		// On the owner's details screen this button dismisses the group: the manager no longer
		// knows the id, and a former member's list omits it.
		details.findViewById(R.id.btn_exitdel_grp).performClick();
		assertTrue(idleUntil(details::isFinishing, 10000));
		assertNull(EMGroupManager.getInstance().getGroup(groupId));
		assertFalse(groupsShown(cy).contains("Traders"));
	}

	@Test
	public void groupHeadPickedByTheOwnerIsUploadedForTheGroup() throws Exception {
		ann.signIn();
		String groupId = EMGroupManager.getInstance().createPrivateGroup("Traders", "", new String[] { bob.uid }, true)
				.getGroupId();
		// Writes a real 40 by 40 JPEG into the app's files directory, so the path handed back
		// below points at a readable image.
		java.io.File picture = new java.io.File(app().getFilesDir(), "head.jpg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
			android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		GroupDetailsActivity details = open(GroupDetailsActivity.class,
				new Intent(app(), GroupDetailsActivity.class).putExtra("groupId", groupId));
		details.findViewById(R.id.group_head).performClick();
		ListView choices = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pupop_show_other_lv);
		// The album row is picked by its text; the view passed is null and only the position is
		// given.
		choices.performItemClick(null, row(choices, "从相册选择"), 0);
		// Two results follow in order: the file browser returns the chosen path under the cameras
		// key, then details starts a cropping step with that path as imageurl, whose result
		// carries the path under PIC_PATH_EXTRA.
		Intent browse = shadowOf(details).getNextStartedActivityForResult().intent;
		assertEquals(FileBrowseActivity.class.getName(), browse.getComponent().getClassName());
		java.util.ArrayList<String> picked = new java.util.ArrayList<String>(Arrays.asList(picture.getPath()));
		shadowOf(details).receiveResult(browse, Activity.RESULT_OK, new Intent().putStringArrayListExtra("cameras", picked));
		Intent tailor = shadowOf(details).getNextStartedActivityForResult().intent;
		assertEquals(picture.getPath(), tailor.getStringExtra("imageurl"));
		shadowOf(details).receiveResult(tailor, Activity.RESULT_OK,
				new Intent().putExtra(GroupDetailsActivity.PIC_PATH_EXTRA, picture.getPath()));
		// The upload completes asynchronously; the wait ends once the application's group cache
		// holds an entry for the id.
		assertTrue(idleUntil(() -> WerlinkApplication.getInstance().getGroups().get(groupId) != null, 10000));
		String head = ContactUser.call("friend/getgroupheads.do", "groupid", groupId).getJSONObject("response")
				.getString(groupId);
		// The server must hold a URL for the group head, and the cached group's group_headpath
		// must equal it.
		assertTrue(head.startsWith("http"));
		assertEquals(head, WerlinkApplication.getInstance().getGroups().get(groupId).group_headpath);
	}

	@Test
	public void ownerAddsAFriendFromTheDetailsAndMembersAreNotOfferedAgain() throws Exception {
		// The main screen is opened so the contact map already holds both friends when the picker
		// reads it.
		annsMainScreen();
		String groupId = EMGroupManager.getInstance().createPrivateGroup("Traders", "", new String[] { bob.uid }, true)
				.getGroupId();
		GroupDetailsActivity details = open(GroupDetailsActivity.class,
				new Intent(app(), GroupDetailsActivity.class).putExtra("groupId", groupId));
		GridView grid = (GridView) details.findViewById(R.id.gridview);
		assertTrue(idleUntil(() -> texts(grid).contains("Bob"), 10000));
		// The "+" cell sits just before the "-" cell at the end of the grid; its click starts the
		// picker for a result, whose intent is opened here as a real activity.
		grid.getChildAt(grid.getChildCount() - 2).performClick(); // the "+" cell
		Intent add = shadowOf(details).getNextStartedActivityForResult().intent;
		SendChatGroupActivity picker = open(SendChatGroupActivity.class, add);
		ListView friends = (ListView) picker.findViewById(R.id.list);
		settle(200);
		View bobsBox = friends.getChildAt(row(friends, "Bob")).findViewById(R.id.item_send_chatgourp_btn);
		bobsBox.performClick(); // already a member: nothing to pick
		friends.getChildAt(row(friends, "Cy")).findViewById(R.id.item_send_chatgourp_btn).performClick();
		picker.findViewById(R.id.new_chat_group_btn).performClick();
		// The picker finishes after adding the pick; the members then show cy once added and bob
		// only once.
		assertTrue(idleUntil(picker::isFinishing, 10000));
		assertEquals(Arrays.asList(ann.uid, bob.uid, cy.uid), EMGroupManager.getInstance().getGroup(groupId).getMembers());
	}

	/** The new-group form: a name is required, the members come from the contact picker. */
	@Test
	public void newGroupFormTakesTheNameAndThePickedContacts() {
		annsMainScreen();
		NewGroupActivity form = open(NewGroupActivity.class, new Intent(app(), NewGroupActivity.class));
		// Saving with no name starts the app's own AlertDialog activity and no contact picker.
		form.findViewById(R.id.new_group_save).performClick();
		assertEquals(com.sybetor.welink.chat.ui.activity.AlertDialog.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		((EditText) form.findViewById(R.id.edit_group_name)).setText("Growers");
		((EditText) form.findViewById(R.id.edit_group_introduction)).setText("apples");
		form.findViewById(R.id.new_group_save).performClick();
		// With a name entered, saving starts the contact picker for a result.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		GroupPickContactsActivity picker = open(GroupPickContactsActivity.class, pick);
		ListView rows = (ListView) picker.findViewById(R.id.list);
		settle(200);
		int at = row(rows, "Bob");
		// The clicked row's position is passed as both the position and the id.
		rows.performItemClick(rows.getChildAt(at), at, at);
		picker.findViewById(R.id.pick_contacts_save).performClick();
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent back to the form, which then opens the chat
		// for the new group.
		shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		String groupId = opened(form, ChatActivity.class).getIntent().getStringExtra("groupId");
		assertEquals("Growers", EMGroupManager.getInstance().getGroup(groupId).getGroupName());
		assertEquals(Arrays.asList(ann.uid, bob.uid), EMGroupManager.getInstance().getGroup(groupId).getMembers());
	}

	/** Users passed by a release or an attention (one twice), one picked, the default name. */
	@Test
	public void groupChatWithPassedUsersTakesThePickedOnesAndTheDefaultName() {
		ann.signIn();
		java.util.ArrayList<AddGroupUserEntity> users = new java.util.ArrayList<AddGroupUserEntity>();
		// Three entries with bob twice; the picker is expected to show only two rows, as asserted
		// below.
		for (ContactUser u : new ContactUser[] { bob, cy, bob }) {
			AddGroupUserEntity e = new AddGroupUserEntity();
			e.setId(u.uid);
			e.setName(u.nick);
			e.setTime(1L);
			users.add(e);
		}
		Intent intent = new Intent(app(), NewGroupChatActivity.class).putParcelableArrayListExtra("user", users)
				.putExtra("default_groupname", "Fruit");
		NewGroupChatActivity picker = open(NewGroupChatActivity.class, intent);
		ListView list = (ListView) picker.findViewById(R.id.list);
		// The adapter count is checked before settle because it does not depend on layout.
		assertEquals(2, list.getAdapter().getCount());
		settle(200);
		list.getChildAt(row(list, "Cy")).findViewById(R.id.item_send_chatgourp_btn).performClick();
		picker.findViewById(R.id.new_chat_group_btn).performClick();
		UpdateGroupNameActivity naming = opened(picker, UpdateGroupNameActivity.class);
		// The naming screen is pre-filled with the default_groupname extra followed by a suffix,
		// and accepting it unchanged gives the group that name.
		assertEquals("Fruit群", ((EditText) naming.findViewById(R.id.chatgroup_et_update_nick)).getText().toString());
		naming.findViewById(R.id.chatgroup_tv_ok).performClick();
		String groupId = opened(naming, ChatActivity.class).getIntent().getStringExtra("groupId");
		assertEquals("Fruit群", EMGroupManager.getInstance().getGroup(groupId).getGroupName());
		// Only cy was picked, so bob is not a member despite being passed twice.
		assertEquals(Arrays.asList(ann.uid, cy.uid), EMGroupManager.getInstance().getGroup(groupId).getMembers());
	}

	@Test
	public void noFriendPickedMakesNoGroupAndTooFewFriendsOfferAddingOne() throws Exception {
		SendChatGroupActivity picker = groupPicker();
		picker.findViewById(R.id.new_chat_group_btn).performClick();
		// With no friend picked, a toast is shown, nothing is started and the manager holds no
		// group.
		assertEquals("请添加群成员", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(picker).getNextStartedActivity());
		assertTrue(EMGroupManager.getInstance().getAllGroups().isEmpty());

		// Dropping cy from the cached contacts leaves ann a single friend, which is the too-few
		// case checked next.
		WerlinkApplication.getInstance().getContacts().remove(cy.uid);
		SendChatGroupActivity empty = open(SendChatGroupActivity.class, new Intent(app(), SendChatGroupActivity.class));
		// The new picker's layout has no list view, only the add-friend offer.
		assertEquals(null, empty.findViewById(R.id.list));
		empty.findViewById(R.id.add_hayou).performClick();
		// The add-contact screen is compared by its class name as a string.
		assertEquals("com.sybetor.welink.chat.ui.activity.AddContactActivity",
				shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
	}
}
