/*
 * Checks the nearby-people screens against the backend, with the device fix set through
 * DiscoverFixture and reverse-geocode answers given by the GeocoderAnswer shadow. setUp places one
 * registered user in Shanghai and one in Beijing. openNearby then puts the device beside the
 * Shanghai user, enters the screen from the discover list and waits for that user to appear. From
 * there, tests follow links to the person's releases, attentions, same-tag people and map. They
 * also query nearby endpoints directly to confirm the position the screen reported for the device.
 */
package com.sybetor.welink.discover;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybetor.welink.R;
import com.sybetor.welink.map.ui.activity.MapDistributionActivity;
import com.sybetor.welink.search.ui.activity.NearByInfo;
import com.sybetor.welink.search.ui.activity.NearBySet;
import com.sybetor.welink.search.ui.activity.NearFriendActivity;
import com.sybetor.welink.search.ui.activity.SameTagActivity;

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
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.AppTestSupport.texts;
import static com.sybetor.welink.discover.DiscoverFixture.at;
import static com.sybetor.welink.discover.DiscoverFixture.call;
import static com.sybetor.welink.discover.DiscoverFixture.deviceAt;
import static com.sybetor.welink.discover.DiscoverFixture.discoverEntry;
import static com.sybetor.welink.discover.DiscoverFixture.loggedIn;
import static com.sybetor.welink.discover.DiscoverFixture.register;
import static com.sybetor.welink.discover.DiscoverFixture.release;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** People near the device's fix, their releases and attentions, people with my tag. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAnswer.class)
public class NearbyTest {

	/**
	 * near and far are registered in setUp; me is set only by the tests that need the logged-in
	 * user's uid.
	 */
	private String near, far, me;

	@Before
	public void setUp() {
		startFresh();
		// Location and frame timing are prepared before any activity starts, since the screens ask
		// for a fix as they open.
		DiscoverFixture.newLocationClient();
		DiscoverFixture.framesAsTimePasses();
		near = register("13800000002", "近邻");
		far = register("13800000003", "远方");
		// The two users sit about a thousand kilometres apart, so only near can fall inside the
		// nearby search.
		at(near, 31.2310, 121.4740, "上海市黄浦区");
		at(far, 39.9042, 116.4074, "北京市东城区");
	}

	private static String shown(Activity a) {
		// Reads the text of the whole window, so headers and list rows are both searched.
		return texts(a.getWindow().getDecorView());
	}

	private NearFriendActivity openNearby() {
		// The device fix is about 70 m from near: 0.0006 degrees of latitude and 0.0003 of
		// longitude.
		deviceAt(31.2304, 121.4737);
		// This address later appears on screen, which shows the geocoder answer was used.
		GeocoderAnswer.answer("中国上海市黄浦区南京东路", "上海市");
		discoverEntry("附近的人");
		NearFriendActivity a = follow(NearFriendActivity.class, 5000);
		assertTrue(waitFor(() -> shown(a).contains("近邻"), 15000));
		return a;
	}

	@Test
	public void listsTheNearUserAndNotTheFarOneAndReportsTheDevicePosition() {
		me = loggedIn("13800000001", "我");
		NearFriendActivity a = openNearby();
		assertFalse(shown(a).contains("远方"));
		assertTrue(shown(a).contains("上海市黄浦区南京东路"));
		// the fix the screen asked from is now my stored position: the near user finds me
		JSONArray seen = call("nearby/browsenearbyuid.do", "uid", near, "lat", "31.2310", "lon", "121.4740", "start", "0",
				"end", "20").getJSONArray("response");
		// Querying from near's own position returns exactly one user, the one just logged in, so
		// the screen stored the device fix as that user's position.
		assertEquals(1, seen.size());
		assertEquals(me, seen.getJSONObject(0).getString("uid"));

		// the map view of the list gets the people shown
		a.findViewById(R.id.map_includeFind).performClick();
		// The map receives the listed people through the static nearFriends list; the intent
		// carries only distribution_type, here 5.
		Intent map = nextStarted();
		assertEquals(MapDistributionActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(5, map.getIntExtra("distribution_type", -1));
		assertEquals(near, MapDistributionActivity.nearFriends.get(0).getUid());
	}

	@Test
	public void opensANearbyPersonsReleasesAndAttentions() {
		release(near, "二手-手机/数码/配件-手机", "供需|出售^a标题|九成新手机^a售价|800 元", "上海市黄浦区|31.231,121.474");
		// near's attention is created directly on the server, and its success code is asserted
		// before the screen is opened.
		assertEquals("200", call("focus/remark.do", "uid", near, "cid", "215", "descr", "供需|求购", "category",
				"二手-手机/数码/配件-相机", "ptype", "0", "area", "上海|31.231,121.474").getString("code"));
		loggedIn("13800000001", "我");
		NearFriendActivity a = openNearby();

		a.findViewById(R.id.infoCount_nearLv).performClick();
		NearByInfo info = follow(NearByInfo.class, 5000);
		assertTrue(waitFor(() -> shown(info).contains("九成新手机"), 10000));
		// The release screen heads the list with near's nick.
		assertTrue(shown(info).contains("近邻的发布"));

		a.findViewById(R.id.setCount_nearLv).performClick();
		NearBySet sets = follow(NearBySet.class, 5000);
		// The attention screen lists the category near follows, which differs from the category of
		// near's release.
		assertTrue(waitFor(() -> shown(sets).contains("二手-手机/数码/配件-相机"), 10000));
	}

	/** Offline, pulling down a nearby person's releases keeps the rows shown. */
	@Test
	public void anOfflinePullDownKeepsTheReleasesShown() {
		release(near, "二手-手机/数码/配件-手机", "供需|出售^a标题|九成新手机^a售价|800 元", "上海市黄浦区|31.231,121.474");
		loggedIn("13800000001", "我");
		openNearby().findViewById(R.id.infoCount_nearLv).performClick();
		NearByInfo info = follow(NearByInfo.class, 5000);
		assertTrue(waitFor(() -> shown(info).contains("九成新手机"), 10000));

		// Clearing the active network makes the app see no connection before the refresh starts.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		((PullToRefreshListView) info.findViewById(R.id.plv_nearByInfo)).setRefreshing(false);
		View failed = info.findViewById(R.id.failImg_nearByInfo);
		// The fail image has to be both shown and laid out with a height, so a view that is
		// visible but not yet measured does not pass.
		assertTrue(waitFor(() -> failed.isShown() && failed.getHeight() > 0, 5000));
		// The earlier rows stay on screen alongside the fail image.
		assertTrue(shown(info).contains("九成新手机"));
	}

	@Test
	public void aHeaderTagOpensTheNearbyPeopleWithThatTag() {
		String other = register("13800000004", "同行");
		// other is also near the device, so only the tag can keep it out of the same-tag screen.
		at(other, 31.2320, 121.4750, "上海市黄浦区");
		call("user/changeinteresttag.do", "uid", near, "interestTag", "摄影、旅行");
		call("user/changeinteresttag.do", "uid", other, "interestTag", "钓鱼");
		me = loggedIn("13800000001", "我");
		// Only near shares my tag; other has a different one and far has none set.
		call("user/changeinteresttag.do", "uid", me, "interestTag", "摄影");
		NearFriendActivity a = openNearby();
		// the header shows my tag as the server has it (user/getinfo.do)
		View tag = a.findViewById(R.id.interests1_header);
		// The header tag becomes visible once my profile has loaded from the server.
		assertTrue(waitFor(() -> tag.getVisibility() == View.VISIBLE, 5000));

		tag.performClick();
		SameTagActivity same = follow(SameTagActivity.class, 5000);
		assertTrue(waitFor(() -> shown(same).contains("近邻"), 10000));
		// other is close by yet absent, so the screen filters by tag and not only by distance.
		assertFalse(shown(same).contains("同行"));
		assertFalse(shown(same).contains("远方"));
	}

	@Test
	public void withoutAFixNoOneIsAskedForAndTheUserIsToldToRetry() {
		me = loggedIn("13800000001", "我");
		// Opened directly, without calling deviceAt, so the activity never receives a fix.
		launch(NearFriendActivity.class);
		assertTrue(waitFor(() -> {
			// Scans every toast shown and reads the text of its view, so the check passes even if
			// another toast came later.
			for (android.widget.Toast t : shadowOf(app()).getShownToasts())
				if (texts(t.getView()).contains("定位失败，请点击屏幕重试"))
					return true;
			return false;
		}, 5000));
		// no position was reported for me, so the near user does not find me
		assertTrue(call("nearby/browsenearbyuid.do", "uid", near, "lat", "31.2310", "lon", "121.4740", "start", "0",
				"end", "20").getJSONArray("response").isEmpty());
	}
}
