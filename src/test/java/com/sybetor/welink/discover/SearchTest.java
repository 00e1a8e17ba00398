/*
 * Drives category search, its price and area filters, and keyword search with its history, with
 * reverse geocoding answered by GeocoderAnswer so that the device's area reads as 上海. setUp stores
 * two phone releases that differ in price and district, and one laptop release in another
 * category, so each filter test can check that one phone leaves the results while the other stays.
 * phoneResults and gymAreaTab walk from the discover entry through the two category screens to the
 * result screen, and the tests then work the popups on that screen. tagged and clickRow find the
 * views a user would tap, by tag or by row text.
 */
package com.sybetor.welink.discover;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.search.ui.activity.SearchByCategories;
import com.sybetor.welink.search.ui.activity.SearchCategoryTwo;
import com.sybetor.welink.search.ui.activity.SearchResultActivity;
import com.sybetor.welink.search.ui.activity.Search_Words;
import com.sybetor.welink.search.ui.activity.ShowResultListActivity;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.discover.DiscoverFixture.waitFor;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.AppTestSupport.texts;
import static com.sybetor.welink.discover.DiscoverFixture.deviceAt;
import static com.sybetor.welink.discover.DiscoverFixture.discoverEntry;
import static com.sybetor.welink.discover.DiscoverFixture.loggedIn;
import static com.sybetor.welink.discover.DiscoverFixture.register;
import static com.sybetor.welink.discover.DiscoverFixture.release;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Category search with its price filter, keyword search with its history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAnswer.class)
public class SearchTest {

	/**
	 * Both phone releases are stored under this category path, and the keyword test expects the
	 * result list to name it in quotes.
	 */
	static final String PHONES = "二手-手机/数码/配件-手机";

	@Before
	public void setUp() {
		startFresh();
		DiscoverFixture.newLocationClient();
		DiscoverFixture.framesAsTimePasses();
		// The seller is a different account from the one logged in at the end of setUp, so the
		// viewer sees someone else's releases.
		String seller = register("13800000002", "卖家");
		// The 800 phone is in 黄浦区 and the 2500 phone in 静安区: a minimum price of 1000 drops only
		// the first, and picking 黄浦区 drops only the second.
		release(seller, PHONES, "供需|出售^a标题|九成新手机^a所在区域|上海-黄浦区^a售价|800 元", "上海市黄浦区|31.231,121.474");
		release(seller, PHONES, "供需|出售^a标题|全新手机^a所在区域|上海-静安区^a售价|2500 元", "上海市静安区|31.229,121.448");
		// Same district as the 800 phone but another category, so only the category choice can
		// keep it out of the phone results.
		release(seller, "二手-电脑办公-笔记本", "供需|出售^a标题|旧笔记本^a所在区域|上海-黄浦区^a售价|1500 元",
				"上海市黄浦区|31.231,121.474");
		// Logged in only after the releases are stored, so the viewer is the last session set up.
		loggedIn("13800000001", "我");
	}

	private static String shown(Activity a) {
		// All the text under the activity's decor view, which is what the assertions search.
		return texts(a.getWindow().getDecorView());
	}

	/**
	 * Depth-first search that returns the first view whose tag equals tag, or null; tag must not
	 * be null, while views with no tag simply fail the equals.
	 */
	private static View tagged(View v, Object tag) {
		if (tag.equals(v.getTag()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = tagged(((ViewGroup) v).getChildAt(i), tag);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Clicks the list row showing this text, as a tap on it would. */
	private static void clickRow(ListView list, String text) {
		// getView is called with no recycled view, so each row is built fresh for its position
		// rather than read from the screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A leading newline is added, and text must sit between two newlines, so a row matches
			// only when one whole line equals text: "手机" does not match a row reading "九成新手机".
			if (("\n" + texts(row)).contains("\n" + text + "\n")) {
				// Passes the built row, its position and the adapter's id, so the list's item
				// click listener runs as for a real tap.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		// Fails the test at once rather than letting a later wait time out.
		throw new AssertionError("no row " + text);
	}

	/** Main screen → discover → category search → 二手 → 手机: the result screen, once both phones show. */
	private SearchResultActivity phoneResults() {
		// Places the device near the two Shanghai releases, and the geocoder answer below makes
		// the category screen show 上海 as its area.
		deviceAt(31.2304, 121.4737);
		GeocoderAnswer.answer("中国上海市黄浦区南京东路", "上海市");
		discoverEntry("分类查询");
		SearchByCategories home = follow(SearchByCategories.class, 5000);
		// The category is picked only after the area view reads 上海, so the search below runs with
		// that area set.
		assertTrue(waitFor(() -> "上海".equals(home.areaView.getText().toString()), 5000));
		clickRow((ListView) home.findViewById(R.id.lv), "二手");

		SearchCategoryTwo two = follow(SearchCategoryTwo.class, 5000);
		View phones = two.getWindow().getDecorView();
		// Entries on the second category screen carry tags of the form "3*" plus the name; they
		// appear only once loaded, hence the 10 s wait.
		assertTrue(waitFor(() -> tagged(phones, "3*手机") != null, 10000));
		tagged(phones, "3*手机").performClick();

		SearchResultActivity result = follow(SearchResultActivity.class, 5000);
		// Both phones showing is the baseline that each filter test narrows.
		assertTrue(waitFor(() -> shown(result).contains("九成新手机") && shown(result).contains("全新手机"), 10000));
		return result;
	}

	@Test
	public void aCategorySearchShowsThatCategorysReleasesAndFiltersThemByPrice() {
		SearchResultActivity result = phoneResults();
		// The laptop is in another category, so it must not be listed.
		assertFalse(shown(result).contains("旧笔记本"));

		TextView priceTab = (TextView) result.findViewById(R.id.priceChoosenTv_searchResult);
		// The tab is clicked only once it is shown with its default label, i.e. the result screen
		// has finished setting up.
		assertTrue(waitFor(() -> priceTab.isShown() && priceTab.getText().toString().equals("售价筛选"), 5000));
		priceTab.performClick();
		// The price popup is found as the application's most recent popup window.
		View window = shadowOf(app()).getLatestPopupWindow().getContentView();
		((EditText) window.findViewById(R.id.minPriceEdt_priceChooseWindow)).setText("1000");
		window.findViewById(R.id.okPrice_priceChooseWindow).performClick();
		// Waits first for the cheap phone to leave, then for the other to remain, so the check
		// cannot pass on the list shown before filtering.
		assertTrue(waitFor(() -> !shown(result).contains("九成新手机"), 10000));
		assertTrue(waitFor(() -> shown(result).contains("全新手机"), 5000));
	}

	@Test
	public void theAreaPickerNarrowsTheResultsToADistrict() {
		SearchResultActivity result = phoneResults();
		TextView areaTab = (TextView) result.findViewById(R.id.areaTv_searchResult);
		// Same readiness check as the price tab, with the area tab's default label.
		assertTrue(waitFor(() -> areaTab.isShown() && areaTab.getText().toString().equals("所在区域"), 5000));
		areaTab.performClick();
		View window = shadowOf(app()).getLatestPopupWindow().getContentView();
		ListView districts = (ListView) window.findViewById(R.id.area1_areaPopWindow);
		// More than one row means the district list for the area has loaded.
		assertTrue(waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getCount() > 1, 5000));
		clickRow(districts, "黄浦区");
		assertTrue(waitFor(() -> !shown(result).contains("全新手机"), 10000));
		assertTrue(waitFor(() -> shown(result).contains("九成新手机"), 5000));
		// After the pick, the tab shows the chosen district instead of its default label.
		assertEquals("黄浦区", areaTab.getText().toString());
	}

	/** Discover → category search → 休闲娱乐, this area picked there → 健身房: the result screen's area tab. */
	private TextView gymAreaTab(String area) {
		// A third account stores a gym whose area runs down to a street, 天河北 in 天河区, away from the
		// device's location.
		release(register("13800000003", "店主"), "休闲娱乐-运动健身-健身房",
				"标题|城中健身房^a所在区域|广东-广州-天河区-天河北", "广东省广州市|23.137,113.329");
		deviceAt(31.2304, 121.4737);
		GeocoderAnswer.answer("中国上海市黄浦区南京东路", "上海市");
		discoverEntry("分类查询");
		SearchByCategories home = follow(SearchByCategories.class, 5000);
		assertTrue(waitFor(() -> "上海".equals(home.areaView.getText().toString()), 5000));
		clickRow((ListView) home.findViewById(R.id.lv), "休闲娱乐");

		SearchCategoryTwo two = follow(SearchCategoryTwo.class, 5000);
		// The area entry starts a screen for a result; the test answers that request directly with
		// RESULT_OK and the area extra, so the picker screen itself never runs.
		two.findViewById(R.id.area_includeSearch).performClick();
		shadowOf(two).receiveResult(shadowOf(two).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("area", area));
		View gyms = two.getWindow().getDecorView();
		assertTrue(waitFor(() -> tagged(gyms, "3*健身房") != null, 10000));
		tagged(gyms, "3*健身房").performClick();

		SearchResultActivity result = follow(SearchResultActivity.class, 5000);
		TextView areaTab = (TextView) result.findViewById(R.id.areaTv_searchResult);
		assertTrue(waitFor(() -> areaTab.isShown() && areaTab.getText().toString().equals("所在区域"), 5000));
		// The condition never holds, so this only lets 1000 ms pass; its result is ignored on
		// purpose.
		waitFor(() -> false, 1000); // the area lists are read on a thread of their own meanwhile
		return areaTab;
	}

	@Test
	public void aCityMissingFromTheAreaListOpensAnEmptyAreaPicker() {
		// An area whose city has no entry in the area lists leaves the district column with zero
		// rows.
		gymAreaTab("湖北-武汉").performClick();
		View window = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals(0, ((ListView) window.findViewById(R.id.area1_areaPopWindow)).getAdapter().getCount());
	}

	@Test
	public void everyStreetOfADistrictCanBePickedOnTheAreaTab() {
		// Guangzhou is in the area lists, so its districts and then streets can be picked.
		TextView areaTab = gymAreaTab("广东-广州");
		areaTab.performClick();
		View window = shadowOf(app()).getLatestPopupWindow().getContentView();
		clickRow((ListView) window.findViewById(R.id.area1_areaPopWindow), "天河区");
		// The second column lists the streets of the district picked in the first one.
		clickRow((ListView) window.findViewById(R.id.area2_areaPopWindow), "天河北");
		assertEquals("天河北", areaTab.getText().toString());
	}

	@Test
	public void aKeywordSearchIsRememberedAndShowsTheMatchingCategories() {
		// Started with the area extra that the category screen passes on.
		Search_Words words = launch(Search_Words.class, new Intent(app(), Search_Words.class).putExtra("areaSelected", "上海"));
		EditText box = (EditText) words.findViewById(R.id.searchEdt_search);
		box.requestFocus();
		box.setText("手机");
		words.findViewById(R.id.searchTv_search).performClick();
		// The history is stored as one string with a comma after each keyword, so a single search
		// leaves "手机,".
		assertEquals("手机,", app().getSharedPreferences("saveSearchHistory_SearchByCategories", Context.MODE_PRIVATE)
				.getString("history", ""));

		ShowResultListActivity list = follow(ShowResultListActivity.class, 5000);
		// The keyword result lists matching categories by full path, here the phones' path in
		// quotes; the laptop's category must not match.
		assertTrue(waitFor(() -> shown(list).contains("在\"" + PHONES + "\"分类"), 10000));
		assertFalse(shown(list).contains("笔记本"));

		// the history is offered the next time
		Search_Words again = launch(Search_Words.class);
		assertTrue(waitFor(() -> shown(again).contains("手机"), 3000));
	}

	@Test
	public void anEmptyKeywordSearchesNothingAndIsNotRemembered() {
		Search_Words words = launch(Search_Words.class);
		EditText box = (EditText) words.findViewById(R.id.searchEdt_search);
		box.requestFocus();
		// Only spaces count as an empty keyword.
		box.setText("   ");
		words.findViewById(R.id.searchTv_search).performClick();
		// After 500 ms, nothing was started, no history was written and the screen stayed open.
		settle(500);
		assertNull(nextStarted());
		assertEquals("", app().getSharedPreferences("saveSearchHistory_SearchByCategories", Context.MODE_PRIVATE)
				.getString("history", ""));
		assertFalse(words.isFinishing());
	}
}
