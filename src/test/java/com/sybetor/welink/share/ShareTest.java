/*
 * Robolectric tests of the friends' share feed, run against the back end through ShareUser. Each
 * test seeds posts and comments with direct endpoint calls, logs one user in locally, opens the
 * feed with openFeed and acts on rows found by their text. It then checks both the screen and the
 * server's lists. When the feed starts ShareWriteActivity for a result, the test launches that
 * page itself and hands its result back with receiveResult, since Robolectric does not deliver it.
 */
package com.sybetor.welink.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.R;
import com.sybetor.welink.database.local.dao.ShareDao;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.setting.ui.activity.FileBrowseActivity;
import com.sybetor.welink.share.ui.activity.ShareActivity;
import com.sybetor.welink.share.ui.activity.ShareNewsActivity;
import com.sybetor.welink.share.ui.activity.ShareWriteActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sybetor.welink.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The friends' share feed: writing a post, a friend's comment, the writer's news, deleting. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Registered in setUp as friends, so each user's posts reach the other's feed.
	 */
	ShareUser ann, bob;

	@Before
	public void setUp() {
		startFresh();
		ann = ShareUser.register("13800000061", "Ann");
		bob = ShareUser.register("13800000062", "Bob");
		ann.befriend(bob);
	}

	ShareActivity openFeed() {
		ShareActivity feed = launch(ShareActivity.class);
		ListView list = ShareUser.find(feed.findViewById(R.id.lv_share_activity), ListView.class);
		// A count of 1 is not taken as loaded; the wait needs a second item or the empty-feed
		// text.
		assertTrue(idleUntil(() -> list.getCount() > 1 || ShareUser.shown(feed).contains("还没有分享"), 10000));
		return feed;
	}

	@Test
	public void writesAPostWithTextAndPictureFromTheFeed() throws Exception {
		ann.logIn();
		ShareActivity feed = openFeed();
		feed.findViewById(R.id.iv_share_activity_ok).performClick();
		// The write page is started for a result, and its intent is kept so the result can be
		// handed back to the feed later.
		Intent writeIntent = shadowOf(feed).getNextStartedActivityForResult().intent;
		assertEquals(ShareWriteActivity.class.getName(), writeIntent.getComponent().getClassName());
		ShareWriteActivity write = launch(ShareWriteActivity.class, writeIntent);

		((EditText) write.findViewById(R.id.et_share_write)).setText("周末去爬山");
		GridView grid = (GridView) write.findViewById(R.id.gv_share_write);
		// Called only for its side effect: idling the looper 50 ms lets the grid lay out its
		// children before getChildAt(0).
		ShareUser.shown(write);
		// The first grid cell is the add-photo cell, recognised by the drawable its background was
		// created from.
		View addPhoto = grid.getChildAt(0).findViewById(R.id.tv);
		assertEquals("the add-photo cell shows its picture", R.drawable.tv_add_pic,
				shadowOf(addPhoto.getBackground()).getCreatedFromResId());
		addPhoto.performClick();
		ListView picker = ShareUser.find(ShareUser.topWindow(), ListView.class);
		// Row 0 of the popup list starts FileBrowseActivity for a result.
		picker.performItemClick(null, 0, 0);
		Intent browse = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(FileBrowseActivity.class.getName(), browse.getComponent().getClassName());
		// A real 40x30 JPEG is written to the cache dir for the upload, and the browse result
		// returns its path under the extra "cameras".
		File pic = new File(app().getCacheDir(), "hill.jpg");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(pic.getPath());
		shadowOf(write).receiveResult(browse, Activity.RESULT_OK, new Intent().putStringArrayListExtra("cameras", picked));

		write.findViewById(R.id.tv_share_write_ok).performClick();
		// Sending finishes the write page; the wait lasts up to 15000 ms.
		assertTrue(idleUntil(write::isFinishing, 15000));
		// Index 0 of the user's own shares is read as the new post. Its first picture URL must
		// start with http.
		JSONObject mine = ShareUser.call("share/getpersonshare.do", "uid", ann.uid, "start", "0", "end", "20")
				.getJSONObject("response").getJSONArray("data").getJSONObject(0);
		assertEquals("周末去爬山", mine.getString("content"));
		String url = mine.getJSONArray("purl").getJSONObject(0).getString("purl0");
		assertTrue(url, url.startsWith("http"));
		assertTrue(bob.feed().contains("周末去爬山"));

		// The feed shows the new post once it receives the write page's result.
		shadowOf(feed).receiveResult(writeIntent, Activity.RESULT_OK, shadowOf(write).getResultIntent());
		assertTrue(ShareUser.shown(feed).contains("周末去爬山"));
	}

	@Test
	public void friendCommentsTheWriterIsNotifiedAndDeletingRemovesThePostFromBothFeeds() {
		ann.post("今天天气不错");
		bob.logIn();
		ShareActivity feed = openFeed();
		ListView list = ShareUser.find(feed.findViewById(R.id.lv_share_activity), ListView.class);
		assertTrue(idleUntil(() -> ShareUser.shown(feed).contains("今天天气不错"), 5000));
		// The row's comment icon points the comment box below the list at this post.
		ShareUser.row(list, "今天天气不错").findViewById(R.id.iv_share_list_item_comment).performClick();
		((EditText) feed.findViewById(R.id.et_share_activity)).setText("确实很好");
		feed.findViewById(R.id.bt_share_activity_comment).performClick();
		assertTrue(idleUntil(() -> ShareUser.shown(list).contains("确实很好"), 10000));
		// The commenter's local share cache holds the commented post together with its owner's
		// uid.
		List<Share> cached = new ShareDao(app()).query("share", null, "username=?", new String[] { bob.uid }, null, null, null);
		assertEquals("今天天气不错", cached.get(0).getTextContent());
		assertEquals(ann.uid, cached.get(0).getOtherUsername());

		ann.logIn();
		// The post owner's news page lists the friend's comment.
		ShareNewsActivity news = launch(ShareNewsActivity.class);
		assertTrue(idleUntil(() -> ShareUser.shown(news).contains("确实很好"), 10000));

		ShareActivity mine = openFeed();
		ListView mineList = ShareUser.find(mine.findViewById(R.id.lv_share_activity), ListView.class);
		assertTrue(idleUntil(() -> ShareUser.shown(mine).contains("今天天气不错"), 5000));
		// On one's own post, the more button opens a menu whose position 0 is delete. Deleting
		// removes the post from both users' server feeds.
		ShareUser.row(mineList, "今天天气不错").findViewById(R.id.ll_share_list_item_more).performClick();
		ListView menu = (ListView) ShareUser.topWindow().findViewById(R.id.pupop_show_share_lv);
		assertEquals("删除", menu.getAdapter().getItem(0));
		menu.performItemClick(null, 0, 0);
		assertTrue(idleUntil(() -> !ShareUser.shown(mine).contains("今天天气不错"), 10000));
		assertFalse(ann.feed().contains("今天天气不错"));
		assertFalse(bob.feed().contains("今天天气不错"));
	}
	@Test
	public void forwardsAFriendsPostWhichShowsItsOriginal() {
		String original = bob.post("湖边日落");
		ann.logIn();
		ShareActivity feed = openFeed();
		ListView list = ShareUser.find(feed.findViewById(R.id.lv_share_activity), ListView.class);
		assertTrue(idleUntil(() -> ShareUser.shown(feed).contains("湖边日落"), 5000));
		ShareUser.row(list, "湖边日落").findViewById(R.id.ll_share_list_item_more).performClick();
		GridView targets = (GridView) ShareUser.topWindow().findViewById(R.id.share_gridView);
		// Grid target 1 starts ShareWriteActivity for a result, prefilled with @ and the original
		// author's name.
		targets.performItemClick(null, 1, 1);
		Intent writeIntent = shadowOf(feed).getNextStartedActivityForResult().intent;
		ShareWriteActivity write = launch(ShareWriteActivity.class, writeIntent);
		assertTrue(ShareUser.shown(write).contains("@Bob"));
		write.findViewById(R.id.tv_share_write_ok).performClick();
		assertTrue(idleUntil(write::isFinishing, 10000));

		JSONObject mine = ShareUser.call("share/getpersonshare.do", "uid", ann.uid, "start", "0", "end", "20")
				.getJSONObject("response").getJSONArray("data").getJSONObject(0);
		// The forward records the original's shid under reshid.
		assertEquals(original, mine.getString("reshid"));
		shadowOf(feed).receiveResult(writeIntent, Activity.RESULT_OK, shadowOf(write).getResultIntent());
		ShareUser.shown(feed);
		String row = texts(list.getChildAt(1));
		// Row 1 of the list is the new forward, showing the @name line followed by the original's
		// text.
		assertTrue(row, row.contains("@Bob\n湖边日落"));
	}

	@Test
	public void replyingToAFriendsCommentNotifiesThatFriend() {
		String shid = ann.post("周末聚餐");
		ShareUser.call("share/addsharecomment.do", "uid", bob.uid, "shid", shid, "content", "我也去", "itype", "0",
				"pid", ann.uid, "rid", "");
		ann.logIn();
		ShareActivity feed = openFeed();
		ListView list = ShareUser.find(feed.findViewById(R.id.lv_share_activity), ListView.class);
		assertTrue(idleUntil(() -> ShareUser.shown(feed).contains("我也去"), 5000));
		// Tapping another user's comment turns the box into a reply to that user, which the hint
		// shows.
		ShareUser.row(list, "我也去").findViewById(R.id.ll_share_comment).performClick();
		EditText box = (EditText) feed.findViewById(R.id.et_share_activity);
		assertEquals("回复:Bob", box.getHint().toString());
		box.setText("好的");
		feed.findViewById(R.id.bt_share_activity_comment).performClick();
		assertTrue(idleUntil(() -> ShareUser.shown(list).contains("好的"), 10000));

		JSONObject news = ShareUser.call("share/browsereplybyuid.do", "uid", bob.uid, "start", "0", "end", "20")
				.getJSONObject("response").getJSONArray("data").getJSONObject(0);
		assertEquals("好的", news.getString("content"));
		// The reply reaches the commenter's news with itype 1 and the replier's uid.
		assertEquals("1", news.getString("itype"));
		assertEquals(ann.uid, news.getString("uid"));
	}
	@Test
	public void tappingMyOwnCommentCommentsAndAReplyToAReplyNamesTheReplier() {
		String shid = ann.post("周末聚餐");
		// The comment call returns the new comment's rid, which the owner's reply below uses.
		String rid = ShareUser.call("share/addsharecomment.do", "uid", bob.uid, "shid", shid, "content", "我也去",
				"itype", "0", "pid", ann.uid, "rid", "").getJSONObject("response").getString("rid");
		ShareUser.call("share/addsharecomment.do", "uid", ann.uid, "shid", shid, "content", "好的", "itype", "1",
				"pid", bob.uid, "rid", rid);
		bob.logIn();
		ShareActivity feed = openFeed();
		ListView list = ShareUser.find(feed.findViewById(R.id.lv_share_activity), ListView.class);
		assertTrue(idleUntil(() -> ShareUser.shown(feed).contains("Ann回复Bob : 好的"), 5000));
		EditText box = (EditText) feed.findViewById(R.id.et_share_activity);
		ShareUser.row(list, "我也去").findViewById(R.id.ll_share_comment).performClick();
		// Tapping one's own comment starts no reply: the box stays empty with the plain comment
		// hint.
		assertEquals("", box.getText().toString());
		assertEquals("评论", box.getHint().toString());

		LinearLayout comments = (LinearLayout) ShareUser.row(list, "我也去").findViewById(R.id.ll_share_layout_item_comment);
		// Child 1 of the post's comment block is the owner's reply. Tapping it starts a reply to
		// the owner, and the posted line names both users.
		comments.getChildAt(1).findViewById(R.id.ll_share_comment).performClick();
		assertEquals("回复:Ann", box.getHint().toString());
		box.setText("几点");
		feed.findViewById(R.id.bt_share_activity_comment).performClick();
		assertTrue(idleUntil(() -> ShareUser.shown(list).contains("Bob回复Ann : 几点"), 10000));
		String news = ShareUser.call("share/browsereplybyuid.do", "uid", ann.uid, "start", "0", "end", "20").toString();
		assertTrue(news, news.contains("几点"));
	}
}
