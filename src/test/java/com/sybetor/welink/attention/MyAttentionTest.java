/*
 * Drives the attention list fragment and its info screen under Robolectric. It checks what the
 * page shows against two sources: the local AttentionDao table and the focus/mysett.do and
 * focus/delsett.do endpoints. Each test resets the app, follows categories and publishes releases
 * through AttentionFixture, then opens the page. Because lists load asynchronously, every read of
 * row text waits in idleUntil first. The private helpers replay user gestures: delete goes through
 * the row menu, its popup list and the confirm dialog, and pullUp drags the pull-to-refresh list.
 * Toast checks read only the latest toast, so each one must follow the action it verifies.
 */
package com.sybetor.welink.attention;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.TestUsers;
import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.ui.activity.AttentionInfoActivity;
import com.sybetor.welink.attention.ui.fragment.MyAttentionFragment;
import com.sybetor.welink.database.dao.impl.AttentionDao;
import com.sybetor.welink.map.ui.activity.MapDistributionActivity;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.utils.UnreadCounter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My attentions on the attention page, deleting one, the releases matching one. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionTest {

	/**
	 * Uid of the user logged in by setUp; every follow, query and server call in the tests is made
	 * as this user.
	 */
	private String me;

	@Before
	public void setUp() {
		// Runs before logging in, so attentions, toasts and users left by an earlier test cannot
		// show up in this one.
		startFresh();
		me = AttentionFixture.loggedIn("Me");
	}

	private static List<Attention> stored(String uid) {
		// Filters the attention table only on its username column, with no ordering argument; with
		// one stored row, get(0) is unambiguous.
		return new AttentionDao(app()).query("attention", null, "username=?", new String[] { uid }, null, null, null);
	}

	@Test
	public void followedCategoryIsListedAndItsInfoScreenShowsOnlyTheMatchingReleases() {
		String seller = AttentionFixture.register("Seller").getString("uid");
		// The returned sid is later compared with the attention id the app stored locally, so it
		// links the server follow to the local row.
		String sid = AttentionFixture.follow(me, "二手-手机", "品牌|苹果", "上海");
		// Only this release matches the follow on category, brand and area; each of the next three
		// differs in exactly one of them: brand, then category, then area.
		String iid = AttentionFixture.publish(seller, "二手-手机", "标题|苹果手机九成新^a品牌|苹果", "上海");
		AttentionFixture.publish(seller, "二手-手机", "标题|华为手机转让^a品牌|华为", "上海");
		AttentionFixture.publish(seller, "二手-电脑", "标题|苹果电脑^a品牌|苹果", "上海");
		AttentionFixture.publish(seller, "二手-手机", "标题|北京苹果手机^a品牌|苹果", "北京");

		// The category text appears only after the list has loaded, hence the 20-second wait
		// before looking up the row.
		View page = AttentionFixture.attentionPage(true);
		assertTrue(idleUntil(() -> texts(page).contains("二手-手机"), 20000));
		View row = AttentionFixture.row(page, R.id.lv_my_attention_fragment, "二手-手机");
		// the newest match under the attention, with one unseen release
		assertTrue(texts(row).contains("Seller\n苹果手机九成新"));
		// One release matches, so the row's counter button reads 1; the text is trimmed before
		// comparing.
		assertEquals("1", texts(row.findViewById(R.id.bt_attention_info_num)).trim());
		// Only one follow exists for this user, so the single stored row must carry the sid
		// returned by the fixture.
		assertEquals(sid, stored(me).get(0).getAttentionId());

		row.findViewById(R.id.rl_my_attention_info).performClick();
		AttentionInfoActivity info = follow(AttentionInfoActivity.class, 5000);
		View releases = info.findViewById(R.id.lv_attention_info);
		assertTrue(idleUntil(() -> texts(releases).contains("苹果手机九成新"), 20000));
		String shown = texts(releases);
		assertTrue(shown.contains("Seller"));
		// Each excluded title covers one mismatch: brand, category and area in turn.
		assertFalse(shown.contains("华为手机转让"));
		assertFalse(shown.contains("苹果电脑"));
		assertFalse(shown.contains("北京苹果手机"));

		// The row is looked up from the window's decor view, because the info list lives in the
		// activity and not in the fragment page.
		View match = AttentionFixture.row(info.getWindow().getDecorView(), R.id.lv_attention_info, "苹果手机九成新");
		// The position passed to performItemClick comes from getPositionForView rather than being
		// assumed, since the list may hold header rows before the matches.
		ListView list = (ListView) match.getParent();
		list.performItemClick(match, list.getPositionForView(match), 0);
		Intent detail = nextStarted();
		assertEquals(ReleaseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the id of the matching release, which is the one publish returned
		// earlier.
		assertEquals(iid, detail.getStringExtra("releaseId"));

		info.findViewById(R.id.iv_map).performClick();
		Intent map = nextStarted();
		assertEquals(MapDistributionActivity.class.getName(), map.getComponent().getClassName());
		// The map receives the releases through the static attReleases list, not the intent; the
		// intent carries only distribution_type, here 6.
		assertEquals(6, map.getIntExtra("distribution_type", -1));
		assertEquals(iid, MapDistributionActivity.attReleases.get(0).getAttReleaseId());
		assertEquals(1, MapDistributionActivity.attReleases.size());
		// seen now: no unread releases left on the attention
		assertEquals(0, AttentionFixture.call("focus/mysett.do", "uid", me, "start", "0", "end", "20")
				.getJSONObject("response").getJSONArray("data").getJSONObject(0).getIntValue("pushcount"));
	}

	@Test
	public void aFollowWithAttributesLeftAtAnyListsTheMatchingRelease() {
		// Only the start attribute names a place; the other three share one open value.
		AttentionFixture.follow(me, "物流-公路运输", "起始地|上海^a目的地|不限^a运输方式|不限^a货物类型|不限", "上海");
		// The release gives 上海-浦东新区 where the follow asked 上海, and concrete values for the open
		// attributes; the test expects it to be listed all the same.
		AttentionFixture.publish(AttentionFixture.register("Carrier").getString("uid"), "物流-公路运输",
				"标题|上海到北京整车运输^a起始地|上海-浦东新区^a目的地|北京-东城区^a运输方式|整车^a货物类型|普通货物", "上海");

		View page = AttentionFixture.attentionPage(true);
		assertTrue(idleUntil(() -> texts(page).contains("物流-公路运输"), 20000));
		AttentionFixture.row(page, R.id.lv_my_attention_fragment, "物流-公路运输").findViewById(R.id.rl_my_attention_info).performClick();
		AttentionInfoActivity info = follow(AttentionInfoActivity.class, 5000);
		assertTrue(idleUntil(() -> texts(info.findViewById(R.id.lv_attention_info)).contains("上海到北京整车运输"), 20000));
	}

	@Test
	public void deletingRemovesTheAttentionAndADeleteTheServerRefusesKeepsIt() {
		String kept = AttentionFixture.follow(me, "宠物-狗", "", "上海");
		String gone = AttentionFixture.follow(me, "二手-手机", "", "上海");
		// Hosts the fragment directly instead of going through attentionPage, so the deletes act
		// on this page view.
		View page = FragmentHost.show(new MyAttentionFragment()).getView();
		assertTrue(idleUntil(() -> texts(page).contains("宠物-狗") && texts(page).contains("二手-手机"), 20000));
		// Both follows are stored locally before any delete, so later counts show exactly what
		// each delete changed.
		assertEquals(2, stored(me).size());

		// removed elsewhere meanwhile: the server refuses, the row stays
		AttentionFixture.call("focus/delsett.do", "uid", me, "sid", kept);
		// The sid was already removed on the server just before, so the app's request fails. The
		// local table stays at two rows, which means the app must not drop the attention locally
		// when the server refuses.
		delete(AttentionFixture.row(page, R.id.lv_my_attention_fragment, "宠物-狗"));
		assertTrue(idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertTrue(texts(page).contains("宠物-狗"));
		assertEquals(2, stored(me).size());

		// This delete is accepted; the row leaves the list, the success toast shows, and only the
		// kept attention stays in the local table.
		delete(AttentionFixture.row(page, R.id.lv_my_attention_fragment, "二手-手机"));
		assertTrue(idleUntil(() -> !texts(page).contains("二手-手机"), 20000));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stored(me).size());
		assertEquals(kept, stored(me).get(0).getAttentionId());
		// The server list is now empty: kept was removed by the direct call above, and gone by the
		// app's delete.
		JSONArray left = AttentionFixture.call("focus/mysett.do", "uid", me, "start", "0", "end", "20")
				.getJSONObject("response").getJSONArray("data");
		assertEquals(0, left.size());
		// A second server delete of gone is refused, showing that the app's delete really reached
		// the server.
		assertTrue(AttentionFixture.call("focus/delsett.do", "uid", me, "sid", gone).getIntValue("code") != 200);
	}

	@Test
	public void aPushedNoticeLightsTheAttentionsDotUntilItIsOpened() {
		String sid = AttentionFixture.follow(me, "二手-手机", "", "上海");
		AttentionFixture.publish(AttentionFixture.register("Seller").getString("uid"), "二手-手机", "标题|旧手机", "上海");
		View page = FragmentHost.show(new MyAttentionFragment()).getView();
		assertTrue(idleUntil(() -> texts(page).contains("旧手机"), 20000));
		View row = AttentionFixture.row(page, R.id.lv_my_attention_fragment, "二手-手机");
		// After the first load the red dot is hidden, even though a matching release exists.
		assertEquals(View.GONE, row.findViewById(R.id.iv_attention_info_red).getVisibility());

		// Raises the count in the UnreadCounter singleton under this sid; settle gives the page
		// time to redraw before the row is looked up again.
		UnreadCounter.getInstance().increaseUnread(sid, 2);
		settle(200);
		// The row is fetched again because the adapter may have rebuilt its views after the
		// counter change.
		View lit = AttentionFixture.row(page, R.id.lv_my_attention_fragment, "二手-手机");
		assertEquals(View.VISIBLE, lit.findViewById(R.id.iv_attention_info_red).getVisibility());
		assertEquals("2", texts(lit.findViewById(R.id.bt_attention_info_num)).trim());

		lit.findViewById(R.id.rl_my_attention_info).performClick();
		// The dot is hidden and the counter cleared right after the click, before the info
		// activity is checked.
		assertEquals(View.GONE, lit.findViewById(R.id.iv_attention_info_red).getVisibility());
		assertEquals(0, UnreadCounter.getInstance().getUnreadCount(sid, 2));
		assertEquals(AttentionInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void pullingUpLoadsTheNextPageUntilThereIsNoMore() {
		AttentionFixture.follow(me, "宠物-狗", "", "上海");
		// The follows made after this call count as newer, which puts the dog follow last in the
		// server's order.
		TestUsers.later(3); // the oldest, so the 21st: on the second page
		// Twenty newer follows fill the first page exactly, so the dog follow can only arrive with
		// the next page.
		for (int i = 0; i < 20; i++)
			AttentionFixture.follow(me, "分类-" + i, "", "上海");
		View page = FragmentHost.show(new MyAttentionFragment()).getView();
		PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.lv_my_attention_fragment);
		ListView list = pull.getRefreshableView();
		// Header rows added by the pull-to-refresh list are subtracted; the wait also requires
		// refreshing to end, so the next pull is not swallowed.
		assertTrue(idleUntil(() -> list.getCount() - list.getHeaderViewsCount() == 20 && !pull.isRefreshing(), 20000));

		pullUp(pull);
		assertTrue(idleUntil(() -> list.getCount() - list.getHeaderViewsCount() == 21 && !pull.isRefreshing(), 20000));
		// The third page is empty: the no-more toast shows and the count stays at 21.
		pullUp(pull);
		assertTrue(idleUntil(() -> "暂无更多加载内容".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(21, list.getCount() - list.getHeaderViewsCount());

		// only the first page is stored; an attention of the second leaves the list when deleted all the same
		list.setSelection(list.getAdapter().getCount() - 1);
		// The list is first scrolled to its end so the row exists as a view before delete looks it
		// up.
		assertTrue(idleUntil(() -> texts(list).contains("宠物-狗"), 2000));
		delete(AttentionFixture.row(page, R.id.lv_my_attention_fragment, "宠物-狗"));
		assertTrue(idleUntil(() -> !texts(list).contains("宠物-狗"), 20000));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Removing a row that came from the second page leaves the twenty first-page rows.
		assertEquals(20, list.getCount() - list.getHeaderViewsCount());
	}

	/** Scrolls to the end and drags the list up past the threshold, as a finger would. */
	private static void pullUp(PullToRefreshListView pull) {
		// The list is scrolled to its last item first, so the upward drag counts as pulling past
		// the end rather than scrolling.
		ListView list = pull.getRefreshableView();
		list.setSelection(list.getAdapter().getCount() - 1);
		// The wait result is ignored; if the last item never becomes visible, the caller's own
		// wait fails instead.
		idleUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1, 2000);
		long t = SystemClock.uptimeMillis();
		// Every event uses the same x, so the drag is purely vertical, down the middle of the
		// view.
		float x = pull.getWidth() / 2f;
		int h = pull.getHeight();
		// With h = 800 the finger moves through 790, 760, 600 and 400, an upward drag of 390
		// pixels.
		float[] ys = { h - 10, h - 40, h - 200, h - 400 };
		// All events share downTime t; each move is 10 ms after the last, so the gesture reads as
		// one continuous drag.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
		// Release comes at t + 50, after the last move at t + 30, at the same final y.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
	}

	/** The row's menu, its "删除" item, then the confirm dialog's OK. */
	private static void delete(View row) {
		// The more icon opens a popup, which is then read back as the app's latest popup window.
		row.findViewById(R.id.iv_item_my_attention_more).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		ListView items = (ListView) popup.getContentView().findViewById(R.id.pupop_show_other_lv);
		// The first item is checked to be the delete entry before clicking position 0, so a
		// reordered menu fails here instead of clicking something else.
		assertEquals("删除", items.getAdapter().getItem(0));
		// Passes a null view, so this works only while the item listener uses just the position.
		items.performItemClick(null, 0, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tv_show_dialog_positive).performClick();
	}
}
