/*
 * Checks the chat tab of MainActivity and ChatActivity, with Ann signed in and Bob, plus Carl in
 * one test, as the other side. setUp clears both users' chats, since the chat server outlives the
 * back end, then signs Ann in and opens the chat tab. tearDown destroys every opened controller
 * still alive and clears the chat of each user in users. A friend's message is sent by switching
 * the chat login to the friend, sending, switching back to Ann, and resuming the main screen so it
 * reloads.
 */
package com.sybetor.welink.chat;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.data.ShareMessage;
import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.chat.ui.activity.AlertDialog;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.chat.ui.activity.ShowBigImage;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.ui.activity.FileBrowseActivity;
import com.sybetor.welink.share.ui.activity.ShareActivity;
import com.sybetor.welink.share.ui.activity.ShareDetailsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat page of the main screen and the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/**
	 * Ann is the signed-in user whose screens are under test.
	 */
	private ChatFixture ann;
	private ChatFixture bob;
	private ActivityController<MainActivity> main;
	/**
	 * Users whose conversations and blacklist tearDown clears; a test that registers another user
	 * adds that user here.
	 */
	private final List<ChatFixture> users = new ArrayList<ChatFixture>();
	/**
	 * Every controller built here, including main, so tearDown can destroy those a test left open.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		startFresh();
		ann = ChatFixture.register("13800000101", "Ann");
		bob = ChatFixture.register("13800000102", "Bob");
		users.add(bob);
		users.add(ann);
		// Both chats are emptied before Ann's sign-in; clearChat ends by logging the chat out, so
		// signIn must come last.
		bob.clearChat();
		ann.clearChat();
		ann.signIn();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		opened.add(main);
		settle(300);
		// The chat tab is selected so chatHistoryFragment is showing before each test; the settles
		// let the queued work run.
		main.get().findViewById(R.id.main_tab_chat).performClick();
		settle(300);
	}

	@After
	public void tearDown() {
		for (ActivityController<?> controller : opened)
			if (!controller.get().isDestroyed())
				controller.pause().stop().destroy();
		for (ChatFixture user : users)
			user.clearChat();
	}

	/**
	 * Opens a one-to-one chat with userId; no chatType extra is passed.
	 */
	private ActivityController<ChatActivity> openChat(String userId) {
		return open(new Intent(app(), ChatActivity.class).putExtra("userId", userId));
	}

	private ActivityController<ChatActivity> open(Intent intent) {
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		opened.add(chat);
		return chat;
	}

	private static boolean allSent(EMConversation c, int count) {
		// True only when the conversation holds exactly count messages and every one has reached
		// SUCCESS; a message still in flight or failed keeps the wait going.
		if (c.getMsgCount() != count)
			return false;
		for (EMMessage m : c.getAllMessages())
			if (m.status != EMMessage.Status.SUCCESS)
				return false;
		return true;
	}

	private View conversationList() {
		// The conversation list of the chat tab's fragment.
		return main.get().chatHistoryFragment.getView().findViewById(R.id.list);
	}

	private TextView badge() {
		// The unread badge is found in the parent of the chat tab button, next to that button.
		return (TextView) ((View) main.get().findViewById(R.id.main_tab_chat).getParent())
				.findViewById(R.id.unread_msg_number);
	}

	private static void type(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		// Sends whatever is in the input box; an empty box sends nothing, as
		// theSendButtonShowsOnlyForTextAndEmoji shows.
		chat.findViewById(R.id.btn_send).performClick();
	}

	/** The latest start of an activity of this type (other screens may have started theirs meanwhile). */
	private static Intent started(Class<? extends Activity> type) {
		Intent found = null;
		// Drains all started intents and keeps the last one of this type, then fails the test if
		// there was none.
		for (Intent next; (next = nextStarted()) != null;)
			if (type.getName().equals(next.getComponent().getClassName()))
				found = next;
		assertNotNull("not started: " + type.getSimpleName(), found);
		return found;
	}

	/** The row of the chat's message list at this position (after a layout pass). */
	private static View row(ChatActivity chat, int position) {
		ListView list = (ListView) chat.findViewById(R.id.list);
		// The settle lets the list lay out new rows before children are read.
		settle(50);
		// Children cover only visible rows, so the index is offset by the first visible position:
		// position 2 with the first visible row at 0 gives child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void sendsTwoTextsAndAPictureInOrderAndTheListShowsTheLast() throws Exception {
		ActivityController<ChatActivity> controller = openChat(bob.uid);
		ChatActivity chat = controller.get();
		type(chat, "hello Bob");
		type(chat, "second line");
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

		File picture = new File(app().getFilesDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 40 by 30 PNG, whose width is checked again once the large view has loaded it.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		chat.findViewById(R.id.btn_more).performClick();
		GridView actions = (GridView) chat.findViewById(R.id.action_grid);
		// The second tile of the more-actions grid opens the file browser; its result lists the
		// chosen paths under "cameras".
		actions.performItemClick(null, 1, 1);
		Intent browse = started(FileBrowseActivity.class);
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture.getAbsolutePath());
		shadowOf(chat).receiveResult(browse, Activity.RESULT_OK, new Intent().putStringArrayListExtra("cameras", chosen));

		EMConversation conversation = EMChatManager.getInstance().getConversation(bob.uid);
		// Two texts and the picture must all reach SUCCESS, in the order they were sent.
		assertTrue(idleUntil(() -> allSent(conversation, 3), 10000));
		List<EMMessage> sent = conversation.getAllMessages();
		assertEquals("hello Bob", ((TextMessageBody) sent.get(0).getBody()).getMessage());
		assertEquals("second line", ((TextMessageBody) sent.get(1).getBody()).getMessage());
		assertEquals(EMMessage.Type.IMAGE, sent.get(2).getType());
		assertEquals(3, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
		View thumbnail = row(chat, 2).findViewById(R.id.iv_sendPicture);
		// The thumbnail only gets its click listener after the picture has loaded, so this waits
		// before clicking.
		assertTrue(idleUntil(thumbnail::hasOnClickListeners, 10000));
		thumbnail.performClick();
		Intent big = started(ShowBigImage.class);
		assertEquals(picture.getAbsolutePath(), ((Uri) big.getParcelableExtra("uri")).getPath());
		ImageView shown = (ImageView) Robolectric.buildActivity(ShowBigImage.class, big).setup().get().findViewById(R.id.image);
		// A drawable 40 pixels wide shows the large view decoded the file that was sent.
		assertTrue(idleUntil(() -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicWidth() == 40, 10000));

		controller.pause().stop().destroy();
		// Closing the chat and resuming main makes the tab reload its conversations.
		main.pause().resume();
		// the row names the other side once user/searchinfon.do has answered
		assertTrue(idleUntil(() -> {
			// Refreshing on each poll lets the row pick up Bob's nickname once the user lookup
			// answers.
			main.get().chatHistoryFragment.refreshConversations();
			return texts(conversationList()).contains("Bob");
		}, 10000));
		// The last message was the picture, so the row's preview shows the picture label.
		assertTrue(texts(conversationList()).contains(app().getString(R.string.picture)));
	}

	private void bobSends(String text) throws Exception {
		sends(bob, text);
	}

	/** A friend, on the chat server, sends Ann a text while she is away; she logs back in. */
	private void sends(ChatFixture friend, String text) throws Exception {
		// The friend takes over the one chat session to send, then Ann logs back in and receives
		// it as a message that waited for her.
		friend.chatLogin();
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(ann.uid);
		// The sender's uid, nick and head path go along as message attributes.
		message.setAttribute("uid", friend.uid);
		message.setAttribute("nick", friend.nick);
		message.setAttribute("headpath", "");
		EMChatManager.getInstance().sendMessage(message);
		ann.chatLogin();
		// Pause and resume make the main screen reload its conversations and badge.
		main.pause().resume();
		settle(200);
	}

	@Test
	public void anIncomingMessageRaisesTheUnreadCountAndTheBadgeUntilTheChatIsOpened() throws Exception {
		bobSends("hi Ann");
		bobSends("are you there?");
		// Two messages from Bob give two unread, shown in the badge and on his row.
		assertEquals(2, EMChatManager.getInstance().getConversation(bob.uid).getUnreadMsgCount());
		assertEquals(View.VISIBLE, badge().getVisibility());
		assertEquals("2", badge().getText().toString());
		String shown = texts(conversationList());
		assertTrue(shown, shown.contains("Bob") && shown.contains("are you there?") && shown.contains("2"));

		ListView list = (ListView) conversationList();
		// The first row is Bob's, the only conversation.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = started(ChatActivity.class);
		assertEquals(bob.uid, open.getStringExtra("userId"));
		ActivityController<ChatActivity> chat = open(open);
		assertTrue(texts(chat.get().findViewById(R.id.list)).contains("are you there?"));
		chat.pause().stop().destroy();
		main.pause().resume();
		// Opening the chat marks its messages read, so after resume the count is 0 and the badge
		// hides.
		assertEquals(0, EMChatManager.getInstance().getConversation(bob.uid).getUnreadMsgCount());
		assertEquals(View.INVISIBLE, badge().getVisibility());
		bob.chatLogin();
		// From Bob's side, his last message now carries the read receipt; Ann's login is then
		// restored for tearDown.
		assertTrue("read receipt", EMChatManager.getInstance().getConversation(ann.uid).getLastMessage().isAcked);
		ann.chatLogin();
	}

	@Test
	public void theListPutsTheNewestFirstAndAPinnedConversationOnTop() throws Exception {
		ChatFixture carl = ChatFixture.register("13800000103", "Carl");
		users.add(carl);
		// Carl is added to users before sending, so tearDown clears his chat too.
		carl.clearChat();
		sends(carl, "from Carl");
		// The 20 ms gap keeps the two messages' times apart, so the newest-first order is decided.
		Thread.sleep(20);
		sends(bob, "from Bob");
		ListView list = (ListView) conversationList();
		assertTrue(texts(list.getChildAt(0)).contains("from Bob"));
		assertTrue(texts(list.getChildAt(1)).contains("from Carl"));

		// The pin button on Carl's row, the second one, moves it above Bob's newer row.
		list.getChildAt(1).findViewById(R.id.top).performClick();
		settle(100);
		assertTrue(texts(list.getChildAt(0)).contains("from Carl"));
		assertTrue(texts(list.getChildAt(1)).contains("from Bob"));
	}

	@Test
	public void aMessageArrivingWhileTheChatIsOpenShowsAtOnceAndIsRead() throws Exception {
		ChatActivity chat = openChat(bob.uid).get();
		sends(bob, "still there?");
		// The open chat shows the message at once, and the count stays 0 because it is read on
		// arrival.
		assertTrue(texts(row(chat, 0)).contains("still there?"));
		assertEquals(0, EMChatManager.getInstance().getConversation(bob.uid).getUnreadMsgCount());
	}

	@Test
	public void deletingAConversationRemovesItAndItsUnreadMessages() throws Exception {
		bobSends("hi Ann");
		assertEquals(View.VISIBLE, badge().getVisibility());
		ListView list = (ListView) conversationList();
		// The row's delete button removes the conversation together with its unread message, so
		// the list is empty and the badge hides.
		list.getChildAt(0).findViewById(R.id.delete).performClick();
		settle(100);
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, badge().getVisibility());
	}

	@Test
	public void theSendButtonShowsOnlyForTextAndEmoji() {
		ChatActivity chat = openChat(bob.uid).get();
		View send = chat.findViewById(R.id.btn_send);
		View more = chat.findViewById(R.id.btn_more);
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		// With empty input the send button hides and the more button shows; any text swaps them.
		assertEquals(View.GONE, send.getVisibility());
		input.setText("x");
		assertEquals(View.VISIBLE, send.getVisibility());
		assertEquals(View.GONE, more.getVisibility());
		input.setText("");
		assertEquals(View.GONE, send.getVisibility());
		assertEquals(View.VISIBLE, more.getVisibility());

		chat.findViewById(R.id.iv_emoticons_normal).performClick();
		GridView faces = (GridView) chat.findViewById(R.id.expression_grid);
		// The first face tile inserts a face into the input, which brings up send.
		faces.performItemClick(null, 0, 0);
		assertTrue(input.getText().length() > 0);
		assertEquals(View.VISIBLE, send.getVisibility());
		// With the cursor at the end, the grid's last tile deletes the face just typed, leaving
		// the input empty.
		input.setSelection(input.getText().length());
		faces.performItemClick(null, faces.getAdapter().getCount() - 1, 0);
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, send.getVisibility());
		// Send on an empty input adds no message.
		send.performClick();
		assertEquals(0, EMChatManager.getInstance().getConversation(bob.uid).getMsgCount());
	}

	@Test
	public void theMessageMenusCopyAndDeleteAMessage() {
		ChatActivity chat = openChat(bob.uid).get();
		type(chat, "keep this");
		type(chat, "drop this");
		EMConversation conversation = EMChatManager.getInstance().getConversation(bob.uid);
		assertTrue(idleUntil(() -> allSent(conversation, 2), 10000));

		// A long click on the first message opens a popup whose copy button puts that text on the
		// clipboard.
		row(chat, 0).findViewById(R.id.tv_chatcontent).performLongClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("keep this", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		row(chat, 1).findViewById(R.id.tv_chatcontent).performLongClick();
		// The second message is deleted through a real touch on the popup's button, after its
		// label is checked.
		tap(shadowOf(app()).getLatestPopupWindow(), R.id.bt_delete, "删除");
		assertEquals(1, conversation.getMsgCount());
		assertEquals("keep this", ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
		assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aTextThatFailedWhileDisconnectedIsResentFromItsRow() {
		ChatActivity chat = openChat(bob.uid).get();
		// With the chat logged out, the send must end in FAIL, and the row shows its status icon.
		EMChatManager.getInstance().logout(null);
		type(chat, "are you there?");
		assertTrue(idleUntil(() -> {
			EMMessage m = (EMMessage) ((ListView) chat.findViewById(R.id.list)).getAdapter().getItem(0);
			return m.status == EMMessage.Status.FAIL;
		}, 10000));
		View status = row(chat, 0).findViewById(R.id.msg_status);
		assertEquals(View.VISIBLE, status.getVisibility());

		ann.chatLogin();
		// Once logged back in, tapping the status asks through AlertDialog, started for a result.
		// The dialog's OK result is handed back to the chat, which resends.
		status.performClick();
		Intent ask = shadowOf(chat).getNextStartedActivityForResult().intent;
		ActivityController<AlertDialog> dialog = Robolectric.buildActivity(AlertDialog.class, ask).setup();
		dialog.get().findViewById(R.id.btn_ok).performClick();
		shadowOf(chat).receiveResult(ask, shadowOf(dialog.get()).getResultCode(), shadowOf(dialog.get()).getResultIntent());
		EMConversation mine = EMChatManager.getInstance().getConversation(bob.uid);
		assertTrue(idleUntil(() -> allSent(mine, 1), 10000));
		// After the resend succeeds, the status icon is gone.
		assertEquals(View.GONE, row(chat, 0).findViewById(R.id.msg_status).getVisibility());

		bob.chatLogin();
		EMConversation bobs = EMChatManager.getInstance().getConversation(ann.uid);
		// From Bob's side, exactly one copy arrived: the resend.
		assertEquals(1, bobs.getMsgCount());
		assertEquals("are you there?", ((TextMessageBody) bobs.getLastMessage().getBody()).getMessage());
		ann.chatLogin();
	}

	@Test
	public void aFriendsNewShareLightsTheShareEntryUntilItIsOpened() {
		assertEquals(View.GONE, main.get().chatHistoryFragment.getView().findViewById(R.id.iv_share_red).getVisibility());
		// Ann and Bob become contacts, and Bob posts a share with stype 2, so resuming Ann's main
		// screen shows the red dot with his share.
		BackendServer.call("friend/addcontact.do", ChatFixture.params("uid", ann.uid, "name", bob.uid));
		BackendServer.call("share/share.do", ChatFixture.params("uid", bob.uid, "stype", "2", "content", "sunny day"));
		main.pause().resume();
		View page = main.get().chatHistoryFragment.getView();
		assertTrue(idleUntil(() -> page.findViewById(R.id.iv_share_red).getVisibility() == View.VISIBLE, 10000));
		String shown = texts(page.findViewById(R.id.hayou_shared));
		assertTrue(shown, shown.contains("Bob") && shown.contains("sunny day"));

		page.findViewById(R.id.hayou_shared).performClick();
		started(ShareActivity.class);
		main.pause().resume();
		// After ShareActivity has been started and main resumed, this waits for the fragment's
		// canLoadShare before checking that the dot is gone.
		assertTrue(idleUntil(() -> main.get().chatHistoryFragment.canLoadShare, 10000));
		assertEquals(View.GONE, page.findViewById(R.id.iv_share_red).getVisibility());
	}

	@Test
	public void aShareCardShowsInTheChatAndOpensItsShare() {
		ShareMessage card = new ShareMessage();
		card.title = "Bob's trip";
		card.content = "sunny day";
		card.img = "";
		card.type = "1";
		card.id = "7";
		card.uid = bob.uid;
		// The card is sent to Bob as a single chat before the chat screen opens, so it is the
		// first row.
		MessageSender.sendShareMessage(bob.uid, card, MessageSender.CHAT_TYPE_SINGLE);
		ChatActivity chat = openChat(bob.uid).get();
		View shown = row(chat, 0).findViewById(R.id.ll_share);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertTrue(texts(shown).contains("Bob's trip"));
		shown.performClick();
		// Tapping the card opens the share details with the card's id.
		Intent open = started(ShareDetailsActivity.class);
		assertEquals("7", open.getStringExtra("shareId"));
	}

	@Test
	public void aBlacklistedFriendCanNoLongerSendToTheChat() throws Exception {
		ChatActivity chat = openChat(bob.uid).get();
		// The title's right button opens a popup menu; its second item asks through AlertDialog,
		// and the OK result puts Bob on Ann's blacklist.
		chat.findViewById(R.id.container_title_right).performClick();
		ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pupop_show_other_lv);
		menu.performItemClick(null, 1, 1);
		Intent ask = shadowOf(chat).getNextStartedActivityForResult().intent;
		ActivityController<AlertDialog> dialog = Robolectric.buildActivity(AlertDialog.class, ask).setup();
		dialog.get().findViewById(R.id.btn_ok).performClick();
		shadowOf(chat).receiveResult(ask, shadowOf(dialog.get()).getResultCode(), shadowOf(dialog.get()).getResultIntent());
		assertTrue(idleUntil(() -> EMContactManager.getInstance().getBlackListUsernames().contains(bob.uid), 10000));

		try {
			bobSends("let me in");
			// Reached only if Bob's send did not throw.
			throw new AssertionError("a blacklisted friend's message was delivered");
		} catch (EaseMobException expected) {
			// The send threw while Bob held the chat login, before sends could switch back, so
			// Ann's login is restored here.
			ann.chatLogin();
		}
		assertEquals(0, EMChatManager.getInstance().getConversation(bob.uid).getMsgCount());
	}

	/** Touches the middle of the popup's button with these words, as a finger would at the popup's size. */
	private static void tap(android.widget.PopupWindow popup, int id, String words) {
		View content = popup.getContentView();
		// Measures and lays out the popup's content at exactly the popup's width and height, so
		// the button has its real position.
		content.measure(View.MeasureSpec.makeMeasureSpec(popup.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(popup.getHeight(), View.MeasureSpec.EXACTLY));
		content.layout(0, 0, popup.getWidth(), popup.getHeight());
		TextView button = (TextView) content.findViewById(id);
		assertEquals(words, button.getText().toString());
		android.graphics.Rect r = new android.graphics.Rect();
		button.getDrawingRect(r);
		((android.view.ViewGroup) content).offsetDescendantRectToMyCoords(button, r);
		// A down and then an up at that center make one tap, with event time 0 and no meta state.
		for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP })
			content.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, r.exactCenterX(), r.exactCenterY(), 0));
		settle(100);
	}
}
