/*
 * Checks the map of a release's answerers: one marker per position, and a list screen for the
 * answerers sharing a position. setUp stores Ann's release; each answer call registers a user and
 * records that user's answer at a given position through release/addcomment.do. The owner then
 * opens the detail, follows its distribution entry to the map, and markers and tap reach into the
 * Baidu map by reflection to read its markers and to click one as a tap would. Bob and Cat share
 * one Shanghai position and Dan is in Beijing, so two markers are expected.
 */
package com.sybetor.welink.feeds;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.sybetor.welink.R;
import com.sybetor.welink.map.ui.activity.ManyAreaActivity;
import com.sybetor.welink.map.ui.activity.MapDistributionActivity;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sybetor.welink.AppTestSupport.*;
import static org.junit.Assert.*;

/** A release's answerers on the map: one marker per place, and the list of those sharing one place. */
@RunWith(RobolectricTestRunner.class)
public class MapDistributionTest {

	FeedUser ann;
	String iid;

	@Before
	public void setUp() {
		startFresh();
		ann = FeedUser.register("13800000031", "Ann", "");
		iid = ann.publish("兴趣-音乐-古典", "周末一起听音乐会", "");
	}

	void answer(String tele, String nick, String pos) {
		FeedUser u = FeedUser.register(tele, nick, "");
		// pos holds a city name, then latitude and longitude after the bar.
		FeedUser.call("release/addcomment.do", "iid", iid, "cid", "兴趣", "uid", u.uid, "itype", "2", "pos", pos);
	}

	static List<Marker> markers(MapDistributionActivity map) throws Exception {
		BaiduMap baidu = FeedUser.find(map.getWindow().getDecorView(), MapView.class).getMap();
		// getOverlays is not public on BaiduMap, so it is looked up and opened by reflection; only
		// Marker overlays are kept.
		Method m = BaiduMap.class.getDeclaredMethod("getOverlays");
		m.setAccessible(true);
		List<Marker> out = new ArrayList<Marker>();
		for (Object o : (List<?>) m.invoke(baidu))
			if (o instanceof Marker)
				out.add((Marker) o);
		return out;
	}

	/** What a tap on the marker does in the map view. */
	static void tap(MapDistributionActivity map, Marker marker) throws Exception {
		BaiduMap baidu = FeedUser.find(map.getWindow().getDecorView(), MapView.class).getMap();
		// Calls the map's own marker click handler, so the activity's listener runs as for a tap
		// on the marker.
		Method m = BaiduMap.class.getDeclaredMethod("markerClicked", Marker.class);
		m.setAccessible(true);
		m.invoke(baidu, marker);
	}

	@Test
	public void answerersAreMarkedByPlaceAndAPlaceListsAllItsAnswerers() throws Exception {
		answer("13800000032", "Bob", "上海市|31.2304,121.4737");
		answer("13800000033", "Cat", "上海市|31.2304,121.4737");
		answer("13800000034", "Dan", "北京市|39.9042,116.4074");
		ann.logIn();
		Intent open = new Intent(app(), ReleaseDetailActivity.class).putExtra("releaseId", iid).putExtra("isMine", true);
		ReleaseDetailActivity detail = launch(ReleaseDetailActivity.class, open);
		assertTrue(idleUntil(() -> FeedUser.shown(detail.releasePager.getChildAt(0)).contains("Dan"), 10000));
		// The distribution entry is clicked only if it and all its parents are visible; a null
		// here fails the test.
		FeedUser.visible(detail.releasePager.getChildAt(0), R.id.rl_fenbu).performClick();
		MapDistributionActivity map = follow(MapDistributionActivity.class, 5000);
		// The lambda cannot throw the checked reflection exceptions, so they are rethrown as
		// AssertionError.
		assertTrue(idleUntil(() -> {
			try {
				return markers(map).size() == 2;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 10000));

		Marker beijing = null, shanghai = null;
		// Beijing is near latitude 39.9 and Shanghai near 31.2, so 35 tells the two markers apart.
		for (Marker m : markers(map))
			if (m.getPosition().latitude > 35)
				beijing = m;
			else
				shanghai = m;
		tap(map, beijing);
		assertTrue(FeedUser.shown(map.findViewById(R.id.ll_details)).contains("Dan"));

		tap(map, shanghai);
		String shown = FeedUser.shown(map.findViewById(R.id.ll_details));
		// Two answerers at the Shanghai position give the shared-address count; the shown text is
		// the failure message.
		assertTrue(shown, shown.contains("有2个同地址的应答"));
		map.findViewById(R.id.rl_many_arrow).performClick();
		ManyAreaActivity many = follow(ManyAreaActivity.class, 5000);
		String listed = FeedUser.shown(many.getWindow().getDecorView());
		assertTrue(listed, listed.contains("Bob") && listed.contains("Cat") && !listed.contains("Dan"));
	}
}
