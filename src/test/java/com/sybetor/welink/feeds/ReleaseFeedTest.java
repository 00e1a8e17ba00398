/*
 * Drives the release page's two fragments under Robolectric after resetting the app. setUp
 * registers two FeedUser accounts. In each test one account publishes, another logs in, and the
 * test hosts a fragment and polls its shown text with idleUntil, since rows arrive asynchronously.
 * Beyond the screen, the tests read the local release table through DatabaseHelper and the
 * server's replies through FeedUser.call, and they take started activities from nextStarted.
 */
package com.sybetor.welink.feeds;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.sybetor.welink.R;
import com.sybetor.welink.database.DatabaseHelper;
import com.sybetor.welink.release.ui.activity.ChooseOneCategoryActivity;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.release.ui.fragment.MyReleaseFragment;
import com.sybetor.welink.release.ui.fragment.ReleaseDynamicFragment;
import com.sybetor.welink.setting.ui.activity.SelectTagActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.sybetor.welink.AppTestSupport.*;
import static org.junit.Assert.*;

/** The release page's two lists: the feed of releases matching my tags, and my releases. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseFeedTest {

	/**
	 * Registered anew for every test; the third register argument gives ann no tags and bob one,
	 * which is what the matching feed and the empty-feed tests rely on.
	 */
	FeedUser ann, bob;

	@Before
	public void setUp() {
		startFresh();
		ann = FeedUser.register("13800000011", "Ann", "");
		bob = FeedUser.register("13800000012", "Bob", "音乐");
	}

	@Test
	public void feedShowsReleasesMatchingMyTagsKeepsThemAndOpensTheDetail() {
		// Only the first release falls under bob's tag, so the second one is the negative case for
		// both the screen and the local cache.
		String iid = ann.publish("兴趣-音乐-古典", "周末一起听音乐会", "^a话题类型|活动");
		String other = ann.publish("二手-数码-手机", "出一台旧手机啦", "");
		bob.logIn();
		ReleaseDynamicFragment feed = FeedUser.host(new ReleaseDynamicFragment());
		// The not-shown check runs only after the matching row has appeared, so it cannot pass
		// just because the list is still empty.
		assertTrue(idleUntil(() -> FeedUser.shown(feed.getView()).contains("周末一起听音乐会"), 10000));
		assertFalse(FeedUser.shown(feed.getView()).contains("出一台旧手机啦"));

		// The feed rewrites its cached rows on a background thread.
		assertTrue(idleUntil(() -> cachedRows(bob.uid, iid) > 0, 10000));
		// Checked after the matching release is cached, so a zero here means the rewrite left out
		// the non-matching release rather than not having run yet.
		assertEquals(0, cachedRows(bob.uid, other));

		ListView rows = FeedUser.find(feed.getView(), ListView.class);
		// Clicks list position 1 together with its child view; the checks below need that position
		// to be the matching release, opened with its id and marked as not bob's own.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent detail = nextStarted();
		assertEquals(ReleaseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(iid, detail.getStringExtra("releaseId"));
		// Defaults to true, so a missing extra fails this check instead of passing.
		assertFalse(detail.getBooleanExtra("isMine", true));
	}

	/**
	 * Counts bob-side cached rows for one release: owner equals uid, release id matches, and
	 * otherUsername must differ from the empty string; the cursor is closed before the count is
	 * returned.
	 */
	private static int cachedRows(String uid, String releaseId) {
		Cursor c = new DatabaseHelper(app()).query("release", null, "username = ? and otherUsername <> ? and releaseId = ?",
				new String[] { uid, "", releaseId }, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void withoutTagsTheEmptyFeedOffersToChooseThem() {
		ann.logIn();
		ReleaseDynamicFragment feed = FeedUser.host(new ReleaseDynamicFragment());
		// The empty feed's add-channel button is looked for by its shown text, then clicked by its
		// id.
		assertTrue(idleUntil(() -> FeedUser.shown(feed.getView()).contains("添加频道"), 10000));
		feed.getView().findViewById(R.id.bt_new_tag).performClick();
		assertEquals(SelectTagActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** With tags and releases listed, both lists still show the publish button, which opens the categories. */
	@Test
	public void withTagsAndReleasesThePublishButtonStaysAndOpensTheCategories() {
		// Ann's release matches bob's tag and fills his feed, while bob's own release fills his
		// list, so both pages are non-empty when the button is checked.
		ann.publish("兴趣-音乐-古典", "周末一起听音乐会", "");
		bob.publish("兴趣-音乐-爵士", "爵士乐队招鼓手", "");
		bob.logIn();
		ReleaseDynamicFragment feed = FeedUser.host(new ReleaseDynamicFragment());
		assertTrue(idleUntil(() -> FeedUser.shown(feed.getView()).contains("周末一起听音乐会"), 10000));
		MyReleaseFragment mine = FeedUser.host(new MyReleaseFragment());
		assertTrue(idleUntil(() -> FeedUser.shown(mine.getView()).contains("爵士乐队招鼓手"), 10000));
		for (View page : new View[] { feed.getView(), mine.getView() }) {
			// visible is expected to give null for a hidden button, which the assertion message
			// below reports.
			View publish = FeedUser.visible(page, R.id.bt_new_release);
			assertNotNull("publish button hidden", publish);
			publish.performClick();
			// Read right after each click, so each page's started intent is checked before the
			// next page's click.
			assertEquals(ChooseOneCategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void myReleasesListsMineRepublishesAndDeletes() {
		// Two releases by ann with the jazz one published later; old keeps the earlier one's id
		// for the server checks below.
		String old = ann.publish("兴趣-音乐-古典", "周末一起听音乐会", "");
		ann.publish("兴趣-音乐-爵士", "爵士乐队招鼓手", "");
		// Bob answers the older release through the server directly, so only that row should show
		// one answer.
		FeedUser.call("release/addcomment.do", "iid", old, "uid", bob.uid, "itype", "2", "cid", "", "pos", ""); // Bob, no head picture, answers
		ann.logIn();
		MyReleaseFragment mine = FeedUser.host(new MyReleaseFragment());
		assertTrue(idleUntil(() -> FeedUser.shown(mine.getView()).contains("周末一起听音乐会"), 10000));
		String shown = FeedUser.shown(mine.getView());
		// The later-published release is shown above the earlier one; the whole shown text is the
		// failure message.
		assertTrue(shown, shown.indexOf("爵士乐队招鼓手") < shown.indexOf("周末一起听音乐会"));

		ListView list = FeedUser.find(mine.getView(), ListView.class);
		String answered = FeedUser.shown(FeedUser.row(list, "周末一起听音乐会"));
		assertTrue(answered, answered.contains("1人应答") && !answered.contains("暂无应答"));
		// iv_delete opens a popup whose items are picked by their text; the first pick republishes
		// the release.
		FeedUser.row(list, "周末一起听音乐会").findViewById(R.id.iv_delete).performClick();
		FeedUser.clickPopupItem("再次发布");
		// After republishing, the older release must move above the other one, and the server's
		// myinfo list from index 0 must return it first with its id unchanged.
		assertTrue(idleUntil(() -> {
			String s = FeedUser.shown(mine.getView());
			return s.indexOf("周末一起听音乐会") < s.indexOf("爵士乐队招鼓手");
		}, 10000));
		assertEquals(old, FeedUser.call("release/myinfo.do", "uid", ann.uid, "start", "0", "end", "20")
				.getJSONObject("response").getJSONArray("data").getJSONObject(0).getString("iid"));

		// Deleting takes the popup item and then the confirm button of the latest dialog.
		FeedUser.row(list, "周末一起听音乐会").findViewById(R.id.iv_delete).performClick();
		FeedUser.clickPopupItem("删除");
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_leap_leab).performClick();
		assertTrue(idleUntil(() -> !FeedUser.shown(mine.getView()).contains("周末一起听音乐会"), 10000));
		// The server answers 10008 for the deleted id, while the other release stays listed.
		assertEquals("10008", FeedUser.call("release/inquery.do", "iid", old).getString("code"));
		assertTrue(FeedUser.shown(mine.getView()).contains("爵士乐队招鼓手"));
	}
}
