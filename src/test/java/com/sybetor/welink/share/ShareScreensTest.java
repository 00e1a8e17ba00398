/*
 * Robolectric tests of the screens around one share: its details page, a user's own posts, the
 * news of comments on them, forwarding, reporting, and the chat page's entry into the feed. Each
 * test seeds the back end through ShareUser (register, befriend, post, comment), then logs one
 * user in locally and launches the screen. It waits with idleUntil until the expected text is
 * shown, and checks results both on screen and through the server's endpoints.
 */
package com.sybetor.welink.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.chat.data.ShareMessage;
import com.sybetor.welink.setting.ui.activity.ReportActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.share.ui.activity.MyShareActivity;
import com.sybetor.welink.share.ui.activity.ShareActivity;
import com.sybetor.welink.share.ui.activity.ShareDetailsActivity;
import com.sybetor.welink.share.ui.activity.ShareNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.sybetor.welink.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A post's details, my posts, and my share news. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

	/**
	 * Two registered users made friends in setUp; the first owns the post in most tests.
	 */
	ShareUser ann, bob;

	@Before
	public void setUp() {
		// The app is reset before any user is registered.
		startFresh();
		ann = ShareUser.register("13800000071", "Ann");
		bob = ShareUser.register("13800000072", "Bob");
		ann.befriend(bob);
	}

	/** bob comments on ann's share as ShareActivity sends it. */
	void comment(String shid, String content) {
		// itype 0 with an empty rid is a top-level comment, and pid carries the post owner's uid.
		// A reply instead passes itype 1 and the rid of the comment it answers.
		ShareUser.call("share/addsharecomment.do", "uid", bob.uid, "shid", shid, "content", content, "itype", "0",
				"pid", ann.uid, "rid", "");
	}

	@Test
	public void newsOpensTheDetailsWhichShowCommentsTakeOneAndDeleteThePost() {
		String shid = ann.post("新买的自行车");
		comment(shid, "真漂亮");
		ann.logIn();
		ShareNewsActivity news = launch(ShareNewsActivity.class);
		ListView list = ShareUser.find(news.findViewById(R.id.lv_share_news), ListView.class);
		assertTrue(idleUntil(() -> ShareUser.shown(news).contains("真漂亮"), 10000));
		ShareUser.row(list, "真漂亮").findViewById(R.id.ll_share_news_list_item_title).performClick();
		// The tap on a news row is checked through the intent it starts, which is then launched by
		// hand.
		Intent open = nextStarted();
		assertEquals(shid, open.getStringExtra("shareId"));

		ShareDetailsActivity details = launch(ShareDetailsActivity.class, open);
		assertTrue(idleUntil(() -> ShareUser.shown(details).contains("真漂亮"), 10000));
		assertTrue(ShareUser.shown(details).contains("新买的自行车"));
		((EditText) details.findViewById(R.id.et_share_details)).setText("谢谢");
		details.findViewById(R.id.bt_share_details_comment).performClick();
		ListView comments = (ListView) details.findViewById(R.id.lv_share_details_comment);
		assertTrue(idleUntil(() -> ShareUser.shown(comments).contains("谢谢"), 10000));
		// The reply is also checked on the server through the post's comment list, range 0 to 20.
		assertTrue(ShareUser.call("share/getshareremarkandres.do", "uid", ann.uid, "shid", shid, "start", "0", "end", "20")
				.toString().contains("谢谢"));

		details.findViewById(R.id.iv_share_details_menu).performClick();
		ListView menu = (ListView) ShareUser.topWindow().findViewById(R.id.pupop_show_other_lv);
		// On one's own post, menu position 1 is delete; on a friend's post the same position is
		// report.
		assertEquals("删除", menu.getAdapter().getItem(1));
		menu.performItemClick(null, 1, 1);
		assertTrue(idleUntil(details::isFinishing, 10000));
		// Deleting finishes the page with RESULT_OK, and the post also leaves the friend's server
		// feed.
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		assertFalse(bob.feed().contains("新买的自行车"));
	}

	@Test
	public void myShareListsOnlyThePersonsOwnPosts() {
		ann.post("第一条分享");
		ann.post("第二条分享");
		bob.post("鲍勃的分享");
		ann.logIn();
		MyShareActivity mine = launch(MyShareActivity.class, new Intent(app(), MyShareActivity.class).putExtra("uid", ann.uid));
		assertTrue(idleUntil(() -> ShareUser.shown(mine).contains("第一条分享"), 10000));
		String shown = ShareUser.shown(mine);
		assertTrue(shown, shown.contains("第二条分享") && shown.contains("我的分享"));
		// The friend's post must not appear here, even though the two users are friends.
		assertFalse(shown.contains("鲍勃的分享"));
	}

	@Test
	public void hidingOneNewsItemThenClearingEmptiesTheNews() {
		String shid = ann.post("晚饭吃什么");
		comment(shid, "火锅");
		comment(shid, "烧烤");
		ann.logIn();
		ShareNewsActivity news = launch(ShareNewsActivity.class);
		ListView list = ShareUser.find(news.findViewById(R.id.lv_share_news), ListView.class);
		assertTrue(idleUntil(() -> ShareUser.shown(news).contains("火锅"), 10000));
		// A long press opens a popup whose delete button hides only this one news item.
		ShareUser.row(list, "烧烤").findViewById(R.id.ll_share_news_list_item_title).performLongClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_delete).performClick();
		assertTrue(idleUntil(() -> !ShareUser.shown(news).contains("烧烤"), 10000));
		String stored = ShareUser.call("share/browsereplybyuid.do", "uid", ann.uid, "start", "0", "end", "20").toString();
		// Only the hidden item leaves the server's news list; the other comment stays.
		assertTrue(stored.contains("火锅") && !stored.contains("烧烤"));

		news.findViewById(R.id.tv_share_news_empty).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Confirming the clear dialog empties the whole server list, so its data array must be
		// empty.
		confirm.findViewById(R.id.bt_leap_leab).performClick();
		assertTrue(idleUntil(() -> !ShareUser.shown(news).contains("火锅"), 10000));
		assertTrue(ShareUser.call("share/browsereplybyuid.do", "uid", ann.uid, "start", "0", "end", "20")
				.getJSONObject("response").getJSONArray("data").isEmpty());
	}

	@Test
	public void aFriendsPostDetailsForwardToAContactAndReport() {
		String shid = bob.post("新开的咖啡店");
		ann.logIn();
		ShareDetailsActivity details = launch(ShareDetailsActivity.class,
				new Intent(app(), ShareDetailsActivity.class).putExtra("shareId", shid));
		assertTrue(idleUntil(() -> ShareUser.shown(details).contains("新开的咖啡店"), 10000));
		details.findViewById(R.id.iv_share_details_menu).performClick();
		ListView menu = (ListView) ShareUser.topWindow().findViewById(R.id.pupop_show_other_lv);
		assertEquals("举报", menu.getAdapter().getItem(1));
		// Position 0 opens the share-target grid, and target 0 starts a page that carries the post
		// as a ShareMessage under the extra "share".
		menu.performItemClick(null, 0, 0);
		GridView targets = (GridView) ShareUser.topWindow().findViewById(R.id.share_gridView);
		targets.performItemClick(null, 0, 0);
		ShareMessage message = null;
		// Drains every started intent and keeps the last one with a "share" extra, since other
		// starts can be recorded in between.
		for (Intent next; (next = nextStarted()) != null;)
			if (next.hasExtra("share"))
				message = (ShareMessage) next.getSerializableExtra("share");
		assertNotNull(message);
		assertEquals(shid, message.id);
		assertEquals(bob.uid, message.uid);
		assertEquals("新开的咖啡店", message.content);

		details.findViewById(R.id.iv_share_details_menu).performClick();
		menu = (ListView) ShareUser.topWindow().findViewById(R.id.pupop_show_other_lv);
		// Position 1 starts ReportActivity with the post's id under "shid".
		menu.performItemClick(null, 1, 1);
		Intent report = nextStarted();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(shid, report.getStringExtra("shid"));
	}

	@Test
	public void aCommentIsCountedOnceHoweverOftenTheChatPageComesBack() {
		comment(ann.post("新买的自行车"), "真漂亮");
		ann.logIn().chatLogIn();
		ActivityController<MainActivity> chat = Robolectric.buildActivity(MainActivity.class,
				new Intent(app(), MainActivity.class).putExtra(MainActivity.EXTRA_PAGE_INDEX, 3)).setup();
		// Each pause and resume makes the chat page fetch news again. After two extra fetches, the
		// single comment must still count as "1条新消息".
		for (int i = 0; i < 2; i++) { // back to the chat page: it asks the server for news again
			settle(1000);
			chat.pause().resume();
		}
		settle(1000);
		chat.get().getSupportFragmentManager().findFragmentByTag("ChatAllHistoryFragment").getView()
				.findViewById(R.id.hayou_shared).performClick();
		ShareActivity feed = follow(ShareActivity.class, 2000);
		assertTrue(idleUntil(() -> ShareUser.shown(feed).contains("条新消息"), 10000));
		assertEquals("1条新消息", ((TextView) feed.findViewById(R.id.tv_share_comment_news)).getText().toString());
	}

	@Test
	public void theChatPageHeaderOpensTheFeed() {
		ann.logIn().chatLogIn();
		MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class).putExtra(MainActivity.EXTRA_PAGE_INDEX, 3));
		settle(300);
		main.getSupportFragmentManager().findFragmentByTag("ChatAllHistoryFragment").getView().findViewById(R.id.hayou_shared).performClick();
		// Drains every started intent, so the feed start is found wherever it sits among other
		// starts.
		Intent next, feed = null;
		while ((next = nextStarted()) != null)
			if (next.getComponent().getClassName().equals(ShareActivity.class.getName()))
				feed = next;
		assertNotNull(feed);
	}
}
