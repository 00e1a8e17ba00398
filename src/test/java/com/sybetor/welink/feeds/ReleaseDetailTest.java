/*
 * Tests the release detail screen against the back end: its fields, comments and replies, the
 * owner's delete, sharing, answering through chat and pull-to-refresh. setUp stores one release by
 * Ann with a topic type, city and description; Bob, who has an interest tag, views it as a
 * non-owner. open starts the screen with the release id and an isMine flag, and that flag decides
 * whether the owner's answer count is shown. Most checks wait for texts under the first pager page
 * or the whole window, then confirm what was stored by calling the server.
 */
package com.sybetor.welink.feeds;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.ui.activity.ChatActivity;
import com.sybetor.welink.chat.ui.activity.NewGroupChatActivity;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sybetor.welink.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The release detail: what it shows, comments and replies, the owner's delete, answers and chat. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDetailTest {

	FeedUser ann, bob;
	String iid;

	@Before
	public void setUp() {
		startFresh();
		ann = FeedUser.register("13800000021", "Ann", "");
		bob = FeedUser.register("13800000022", "Bob", "音乐");
		// The extra fields give the topic type 活动, the city 上海 and a description, which the first
		// test expects on screen.
		iid = ann.publish("兴趣-音乐-古典", "周末一起听音乐会", "^a话题类型|活动^a所在区域-市|上海^a描述|周六晚上七点开始");
	}

	/**
	 * isMine picks the owner's or a viewer's version of the screen.
	 */
	static ReleaseDetailActivity open(String iid, boolean mine) {
		Intent intent = new Intent(app(), ReleaseDetailActivity.class);
		intent.putExtra("releaseId", iid);
		intent.putExtra("isMine", mine);
		return launch(ReleaseDetailActivity.class, intent);
	}

	static View root(ReleaseDetailActivity detail) {
		return detail.getWindow().getDecorView();
	}

	@Test
	public void showsTheReleaseWithItsAttributesOrThatItIsGone() {
		bob.logIn();
		ReleaseDetailActivity detail = open(iid, false);
		assertTrue(idleUntil(() -> FeedUser.shown(root(detail)).contains("周末一起听音乐会"), 10000));
		String shown = FeedUser.shown(root(detail));
		assertTrue(shown, shown.contains("话题类型") && shown.contains("活动") && shown.contains("上海"));
		assertTrue(shown, shown.contains("周六晚上七点开始"));
		assertTrue(shown, shown.contains("评论(0)") && shown.contains("分享(0)"));
		// A viewer's screen has no answer count.
		assertFalse(shown, shown.contains("应答("));

		// An iid with no release behind it shows the no-info image and hides the main content.
		ReleaseDetailActivity gone = open("99999", false);
		assertTrue(idleUntil(() -> FeedUser.visible(root(gone), R.id.iv_no_info) != null, 10000));
		assertNull(FeedUser.visible(root(gone), R.id.ll_all));
	}

	@Test
	public void aCommentAndAReplyAreAddedAndListed() {
		bob.logIn();
		ReleaseDetailActivity detail = open(iid, false);
		// the comment list has loaded before the user writes
		assertTrue(idleUntil(() -> FeedUser.shown(root(detail)).contains("评论(0)") && FeedUser.shown(root(detail)).contains("暂无评论哦~"), 10000));
		detail.findViewById(R.id.bt_comment).performClick();
		((EditText) FeedUser.visible(root(detail), R.id.et_comment)).setText("算我一个");
		FeedUser.visible(root(detail), R.id.bt_send).performClick();
		assertTrue(FeedUser.shown(root(detail)), idleUntil(() -> FeedUser.shown(root(detail)).contains("算我一个")
				&& FeedUser.shown(root(detail)).contains("评论(1)"), 10000));

		// The comment list lives in the first page of the release pager.
		ListView comments = FeedUser.find(detail.releasePager.getChildAt(0), ListView.class);
		// The reply button on the comment's row reuses the same input box and send button.
		FeedUser.row(comments, "算我一个").findViewById(R.id.bt_reply).performClick();
		((EditText) FeedUser.visible(root(detail), R.id.et_comment)).setText("几点集合？");
		FeedUser.visible(root(detail), R.id.bt_send).performClick();
		assertTrue(idleUntil(() -> FeedUser.shown(root(detail)).contains("几点集合？"), 10000));

		// The screen shows what was typed before the server's reply comes back.
		JSONArray[] list = new JSONArray[1];
		// Polls the server until the first comment has at least one reply stored.
		assertTrue(idleUntil(() -> (list[0] = FeedUser.call("release/getcommentandreply.do", "iid", iid, "start", "0",
				"end", "20").getJSONObject("response").getJSONArray("data")).size() > 0
				&& list[0].getJSONObject(0).getJSONArray("answer").size() > 0, 10000));
		JSONObject stored = list[0].getJSONObject(0);
		assertEquals("算我一个", stored.getString("content"));
		assertEquals(bob.uid, stored.getString("uid"));
		assertEquals("几点集合？", stored.getJSONArray("answer").getJSONObject(0).getString("content"));
		// The reply's pid is the replier's uid.
		assertEquals(bob.uid, stored.getJSONArray("answer").getJSONObject(0).getString("pid"));

		// A new screen loads from the server, so the reply shows without the typed text.
		ReleaseDetailActivity again = open(iid, false);
		assertTrue(idleUntil(() -> FeedUser.shown(root(again)).contains("几点集合？"), 10000));
	}

	@Test
	public void theOwnerDeletesItFromTheMenu() {
		ann.logIn();
		ReleaseDetailActivity detail = open(iid, true);
		// The owner's view shows the answer count, a sign the detail has loaded.
		assertTrue(idleUntil(() -> FeedUser.shown(root(detail)).contains("应答(0)"), 10000));
		detail.findViewById(R.id.bt_title_menu).performClick();
		FeedUser.clickPopupItem("删除");
		assertTrue(idleUntil(detail::isFinishing, 10000));
		// The server answers code 10008 when asked for the deleted iid.
		assertEquals("10008", FeedUser.call("release/inquery.do", "iid", iid).getString("code"));
	}

	@Test
	public void aViewerChatsWithTheOwnerAndTheOwnerSeesHimAmongTheAnswers() {
		bob.logIn();
		ReleaseDetailActivity other = open(iid, false);
		assertTrue(idleUntil(() -> FeedUser.visible(root(other), R.id.bt_chat) != null, 10000));
		other.findViewById(R.id.bt_chat).performClick();
		Intent chat = nextStarted();
		// Other screens may be started before the chat; started intents are skipped until one for
		// a ChatActivity class.
		while (chat != null && !chat.getComponent().getClassName().endsWith("ChatActivity"))
			chat = nextStarted();
		assertNotNull(chat);
		assertEquals(ann.uid, chat.getStringExtra("userId"));
		assertEquals(iid, chat.getStringExtra("releaseId"));
		ChatActivity talk = launch(ChatActivity.class, chat);
		((EditText) talk.findViewById(R.id.et_sendmessage)).setText("还有位置吗？");
		talk.findViewById(R.id.btn_send).performClick();
		// the tap is recorded as Bob's answer
		assertTrue(idleUntil(() -> FeedUser.call("release/inquery.do", "iid", iid).getJSONObject("response")
				.getIntValue("answercount") == 1, 10000));

		// Switching to Ann's session before opening the owner's view.
		ann.logIn();
		ReleaseDetailActivity detail = open(iid, true);
		assertTrue(idleUntil(() -> FeedUser.shown(root(detail)).contains("应答(1)"), 10000));
		assertTrue(idleUntil(() -> FeedUser.shown(detail.releasePager.getChildAt(0)).contains("Bob"), 10000));
		// Bob, no friend of Ann's, is named in the chat's title by the nick his message carries
		ListView answers = find(detail.releasePager.getChildAt(0), ListView.class);
		View bobsRow = row(answers, "Bob");
		// Clicks Bob's row at its position in the list, so the list's item listener starts the
		// chat with him.
		answers.performItemClick(bobsRow, answers.getPositionForView(bobsRow), 0);
		Intent reply = nextStarted();
		assertEquals(bob.uid, reply.getStringExtra("userId"));
		assertEquals("Bob", ((TextView) launch(ChatActivity.class, reply).findViewById(R.id.name)).getText().toString());

		// The group chat entry starts group creation with the category's first part as default
		// name and Bob as its only user.
		FeedUser.visible(detail.releasePager.getChildAt(0), R.id.rl_groupchat).performClick();
		Intent group = nextStarted();
		assertEquals(NewGroupChatActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("兴趣", group.getStringExtra("default_groupname"));
		assertEquals(1, group.getParcelableArrayListExtra("user").size());
	}

	@Test
	public void deletingACommentJustAddedBringsTheCountBack() {
		bob.logIn();
		ReleaseDetailActivity detail = open(iid, false);
		// the comment list has loaded before the user writes
		assertTrue(idleUntil(() -> FeedUser.shown(root(detail)).contains("评论(0)") && FeedUser.shown(root(detail)).contains("暂无评论哦~"), 10000));
		detail.findViewById(R.id.bt_comment).performClick();
		((EditText) FeedUser.visible(root(detail), R.id.et_comment)).setText("算我一个");
		FeedUser.visible(root(detail), R.id.bt_send).performClick();
		assertTrue(idleUntil(() -> FeedUser.shown(root(detail)).contains("评论(1)"), 10000));

		ListView comments = FeedUser.find(detail.releasePager.getChildAt(0), ListView.class);
		FeedUser.row(comments, "算我一个").findViewById(R.id.tv_content_item).performLongClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_delete).performClick();
		assertTrue(FeedUser.shown(root(detail)), idleUntil(() -> FeedUser.shown(root(detail)).contains("评论(0)"), 10000));
	}

	@Test
	public void aShareOutIsCountedAndListedAmongTheForwards() {
		bob.logIn();
		ReleaseDetailActivity detail = open(iid, false);
		assertTrue(idleUntil(() -> FeedUser.shown(root(detail)).contains("分享(0)"), 10000));
		detail.findViewById(R.id.bt_title_menu).performClick();
		GridView targets = FeedUser.find(FeedUser.topWindow(), GridView.class);
		// Item 4 of the share grid; the server's share count and sharer list are then checked.
		targets.performItemClick(null, 4, 4); // QQ
		assertTrue(idleUntil(() -> FeedUser.shown(root(detail)).contains("分享(1)"), 10000));
		JSONObject sharers = FeedUser.call("share/getsharerlistbyiid.do", "uid", ann.uid, "iss", iid, "start", "0", "end", "20")
				.getJSONObject("response");
		assertEquals(1, sharers.getIntValue("sharecount"));
		assertEquals(bob.uid, sharers.getJSONArray("data").getJSONObject(0).getString("uid"));

		ReleaseDetailActivity again = open(iid, false);
		// The second pager page lists the forwards, so Bob appears there on a new screen.
		assertTrue(idleUntil(() -> FeedUser.shown(again.releasePager.getChildAt(1)).contains("Bob"), 10000));
	}

	@Test
	public void pullingDownToRefreshKeepsTheSamePages() {
		ann.logIn();
		ReleaseDetailActivity detail = open(iid, true);
		assertTrue(idleUntil(() -> FeedUser.shown(root(detail)).contains("应答(0)"), 10000));
		// The owner's pager has 3 pages before and after the refresh.
		assertEquals(3, detail.releasePager.getAdapter().getCount());
		// back at the page's top, a finger drags it down past the threshold and lets go
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) detail.findViewById(R.id.csv);
		pull.getRefreshableView().scrollTo(0, 0);
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves to 40, 200 and 400, up at 400 after 50 ms: a 390 px drag from the
		// top of the page.
		float[] ys = { 10, 40, 200, 400 };
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
		// The refresh is running as soon as the finger lifts, then must end within 10 s.
		assertTrue(pull.isRefreshing());
		assertTrue(idleUntil(() -> !pull.isRefreshing(), 10000));
		assertEquals(3, detail.releasePager.getAdapter().getCount());
	}
}
