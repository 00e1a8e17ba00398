/*
 * Checks the discover page's campaigns entry against campaigns added to the back end. setUp resets
 * the app and leaves a registered user logged in. The first test opens the list through the entry
 * and expects an ended campaign to start nothing, while a live one opens its web page at a URL
 * built from the campaign number. The second test expects the entry's red dot to show while a new
 * campaign is unseen and to clear, along with its unread count, once the entry is tapped.
 */
package com.sybetor.welink.discover;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sybetor.welink.R;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.search.ui.activity.MarketingCampaigns;
import com.sybetor.welink.search.ui.activity.MarketingWebView;
import com.sybetor.welink.utils.UnreadCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.AppTestSupport.texts;
import static com.sybetor.welink.discover.DiscoverFixture.discoverEntry;
import static com.sybetor.welink.discover.DiscoverFixture.discoverPage;
import static com.sybetor.welink.discover.DiscoverFixture.waitFor;
import static com.sybetor.welink.discover.DiscoverFixture.loggedIn;
import static com.sybetor.welink.discover.DiscoverFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover page's campaigns entry, the campaign list, a campaign's web page. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

	@Before
	public void setUp() {
		startFresh();
		loggedIn("13800000001", "我");
	}

	/**
	 * All texts in the activity's window, gathered by AppTestSupport.texts.
	 */
	private static String shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	@Test
	public void theDiscoverPageOpensTheCampaignsAndALiveOneOpensItsPage() {
		BackendServer.addCampaign("旧活动", "春节抽奖", "2000-01-31");
		// addCampaign returns the campaign number. The past date marks the first campaign as ended
		// and the far-future date keeps this one live.
		int live = BackendServer.addCampaign("新活动", "邀请好友送红包", "2099-12-31");
		discoverEntry("推广活动");
		// the discover page remembered the newest campaign number, so its red point is raised once
		assertTrue(idleUntil(() -> UserPrefs.getInstance().getActivityno() == live, 10000));

		MarketingCampaigns list = follow(MarketingCampaigns.class, 5000);
		ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list
				.findViewById(R.id.lv_findMarketingCampains)).getRefreshableView();
		assertTrue(idleUntil(() -> row(rows, "邀请好友送红包") != null && row(rows, "春节抽奖") != null, 10000));
		assertTrue(texts(row(rows, "春节抽奖")).contains("已结束"));

		View ended = row(rows, "春节抽奖");
		rows.performItemClick(ended, rows.getPositionForView(ended), 0);
		// settle lets any start request happen before checking that none was made.
		settle(300);
		assertNull(nextStarted());

		View open = row(rows, "邀请好友送红包");
		rows.performItemClick(open, rows.getPositionForView(open), 0);
		MarketingWebView page = follow(MarketingWebView.class, 5000);
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView_marketingWebView)).getLastLoadedUrl();
		// The page URL is the API base plus the activity page path, with the live campaign's
		// number as activityno.
		assertEquals(BackendServer.API_BASE + "common/activitypage.do?activityno=" + live, url);
	}

	@Test
	public void aNewCampaignLightsTheEntrysDotUntilItIsTapped() {
		BackendServer.addCampaign("新活动", "邀请好友送红包", "2099-12-31");
		ListView find = discoverPage("推广活动");
		// waitFor moves the clock in 20 ms steps until the dot shows, or 10 s pass.
		assertTrue(waitFor(() -> row(find, "推广活动").findViewById(R.id.redPoint_itemFindList).getVisibility() == View.VISIBLE, 10000));

		View entry = row(find, "推广活动");
		find.performItemClick(entry, find.getPositionForView(entry), 0);
		assertEquals(View.INVISIBLE, entry.findViewById(R.id.redPoint_itemFindList).getVisibility());
		// After the tap, catalog 4 holds no unread count for the current account.
		assertEquals(0, UnreadCounter.getInstance().getCountByCatalog(UserDataManager.getInstance().account, 4));
	}
}
