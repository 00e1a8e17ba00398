/*
 * Drives the publish form through Robolectric against an in-process backend, then checks what the
 * backend stored. Each test opens a category form with openForm, fills attributes with type and
 * pickArea, and presses the send button. It then waits with started for MainActivity and reads the
 * user's releases or follow settings back through BackendServer.call. setUp logs a user in and
 * fixes the location before every test, and the tests expect a list holding just their own record,
 * as the size checks of 1 and 0 show. Tests that expect a refusal assert the toast text and that
 * the backend holds no release.
 */
package com.sybetor.welink.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.R;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.sybetor.welink.map.ui.activity.MapActivity;
import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.ui.activity.ChooseAttributeActivity;
import com.sybetor.welink.release.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.publish.PublishScreens.nextForResult;
import static com.sybetor.welink.publish.PublishScreens.openForm;
import static com.sybetor.welink.publish.PublishScreens.pickArea;
import static com.sybetor.welink.publish.PublishScreens.type;
import static com.sybetor.welink.publish.PublishScreens.value;
import static com.sybetor.welink.publish.PublishUser.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a release and following a category through the screens. */
@RunWith(RobolectricTestRunner.class)
public class PublishReleaseTest {

	/**
	 * Id of the logged-in user, set in setUp and passed to every backend query so only this user's
	 * records come back.
	 */
	private String uid;

	@Before
	public void setUp() throws Exception {
		startFresh();
		uid = PublishUser.loggedIn("13800000031", "Ann");
		// This point is what the map preview must centre on, and what the stored pos and area end
		// with: 31.2304,121.4737.
		PublishScreens.locateAt(31.2304, 121.4737);
		PublishScreens.categoriesReady();
	}

	/**
	 * Asks release/myinfo.do for the window start 0 to end 20 and unwraps response.data.
	 */
	private JSONArray myReleases() {
		return JSON.parseObject(BackendServer.call("release/myinfo.do", params("uid", uid, "start", "0", "end", "20")))
				.getJSONObject("response").getJSONArray("data");
	}

	/** The activity the app went on to, skipping the pickers' leftovers. */
	private static Intent started(Class<? extends Activity> type, long millis) {
		// One-element array so the lambda can hand the match back; it stays null if the wait runs
		// out, which callers report through assertNotNull with the latest toast.
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			Intent next;
			// Drains each started intent and drops those for other activities; a dropped intent is
			// consumed, so a later call cannot find it.
			while ((next = nextStarted()) != null)
				if (next.getComponent().getClassName().equals(type.getName())) {
					found[0] = next;
					return true;
				}
			return false;
		}, millis);
		return found[0];
	}

	@Test
	public void publishesWithTwoAttributesAPhotoAPositionAndAnAreaAndTheServerStoresIt() throws Exception {
		// The false flag gives the publish form; the follow test passes true and sees the button
		// labelled 关注.
		ChooseAttributeActivity form = openForm("生活服务", "家政服务", false);
		type(form, "标题", "上门保洁服务");
		type(form, "描述", "每周两次");
		// pickArea walks the region picker from the attribute's value text, and the chosen levels
		// come back joined with "-".
		pickArea(form, form.attributeViews.get("所在区域").getShowView().findViewById(R.id.tv_value_attribute), "广东", "广州", "天河区");
		assertEquals("广东-广州-天河区", value(form, "所在区域"));

		// a photo from the gallery (the chooser's second row opens the file browser)
		File photo = new File(app().getCacheDir(), "room.jpg");
		// Writes a real 40x30 JPEG so the upload has a file to send; its path goes back to the
		// form in the "cameras" extra.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Empties the queue of pending for-result intents so the next nextForResult returns the
		// one the chooser starts.
		while (nextForResult(form) != null)
			;
		form.findViewById(R.id.iv_1_item).performClick();
		PopupWindow chooser = shadowOf(app()).getLatestPopupWindow();
		ListView choices = (ListView) chooser.getContentView().findViewById(R.id.pupop_show_other_lv);
		PublishScreens.clickRow(choices, "从手机选取");
		Intent browse = nextForResult(form);
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(photo.getAbsolutePath());
		// Hands the browser's result straight to the form, as if the user had picked the file.
		shadowOf(form).receiveResult(browse, Activity.RESULT_OK, new Intent().putStringArrayListExtra("cameras", picked));

		// a position on the map: the fix is reverse geocoded, "确定" marks it, the title bar's OK returns it
		form.findViewById(R.id.iv_2_item).performClick();
		Intent mapIntent = nextForResult(form);
		// Launches a real MapActivity from the captured intent so its own map code runs.
		MapActivity map = launch(MapActivity.class, mapIntent);
		// Polls for up to 10 seconds until the confirm button becomes visible before clicking it.
		assertTrue(idleUntil(() -> map.findViewById(R.id.bt_map_activity_ok).getVisibility() == android.view.View.VISIBLE, 10000));
		map.findViewById(R.id.bt_map_activity_ok).performClick();
		map.findViewById(R.id.tv_map_activity_ok).performClick();
		assertTrue(map.isFinishing());
		// Copies the map's result code and intent into the form by hand, since the test routes the
		// result itself.
		shadowOf(form).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		// the grid's position cell previews it on the map, centred on the chosen point
		android.widget.GridView grid = (android.widget.GridView) form.findViewById(R.id.gv);
		// Builds cell 2's view from the adapter and clicks its image; the preview intent is then
		// looked for among started intents for up to 2 seconds.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv).performClick();
		MapPreviewActivity preview = launch(MapPreviewActivity.class, started(MapPreviewActivity.class, 2000));
		LatLng centre = ((MapView) preview.findViewById(R.id.map_preview_mapview)).getMap().getMapStatus().target;
		// The centre must match the located point to within 1e-9, so the coordinates reach the
		// preview unrounded.
		assertEquals(31.2304, centre.latitude, 1e-9);
		assertEquals(121.4737, centre.longitude, 1e-9);

		form.findViewById(R.id.bt_send).performClick();
		// Allows up to 20 seconds for upload and publish.
		Intent main = started(MainActivity.class, 20000);
		assertNotNull("not back on the main screen: " + ShadowToast.getTextOfLatestToast(), main);
		Release release = (Release) main.getSerializableExtra("release");
		assertNotNull(release);

		JSONArray mine = myReleases();
		assertEquals(1, mine.size());
		JSONObject stored = mine.getJSONObject(0);
		// The release handed to MainActivity carries the same id the server stored as iid.
		assertEquals(release.getReleaseId(), stored.getString("iid"));
		assertEquals("生活服务-家政服务", stored.getString("category"));
		String attr = stored.getString("attr");
		// attr holds name|value pairs joined by ^a; 标题 comes first, 所在区域 second and 描述 last.
		assertTrue(attr, attr.startsWith("标题|上门保洁服务^a所在区域|广东-广州-天河区^a"));
		assertTrue(attr, attr.endsWith("^a描述|每周两次"));
		// A blank attribute is still sent, with the value 不限.
		assertTrue("an empty attribute is sent as 不限: " + attr, attr.contains("^a联系电话|不限^a"));
		// pos is the readable coordinate text followed by latitude and longitude, comma separated.
		assertEquals("北纬31.2304°东经121.4737°,31.2304,121.4737", stored.getString("pos"));
		assertTrue(stored.getString("area"), stored.getString("area").endsWith("|31.2304,121.4737"));
		// The first photo URL sits under purl0 in the first purl element and must start with the
		// backend's files base.
		String url = stored.getJSONArray("purl").getJSONObject(0).getString("purl0");
		assertTrue(url, url.startsWith(BackendServer.FILES_BASE));
	}

	@Test
	public void publishesInACategoryWhoseFormStartsWithSupplyOrDemand() {
		ChooseAttributeActivity form = openForm("二手", "电脑办公", false);
		// The 供需 row is shown with only its choice; neither input row under it is visible.
		View supply = form.attributeViews.get("供需").getShowView(); // no empty input rows under it
		assertTrue(supply.isShown());
		assertFalse(supply.findViewById(R.id.et_attribute1).isShown() || supply.findViewById(R.id.et_attribute2).isShown());
		type(form, "标题", "九成新笔记本电脑");
		pickArea(form, form.attributeViews.get("所在区域").getShowView().findViewById(R.id.tv_value_attribute), "北京", "东城区");
		form.findViewById(R.id.bt_send).performClick();
		Intent main = started(MainActivity.class, 20000);
		assertNotNull("not back on the main screen: " + ShadowToast.getTextOfLatestToast(), main);
		// The typed title comes back in the release extra.
		assertEquals("九成新笔记本电脑", ((Release) main.getSerializableExtra("release")).getTitle());
		assertEquals("二手-电脑办公", myReleases().getJSONObject(0).getString("category"));
	}

	/** 身份 left at 个人 stores just that, with no unnamed value. */
	@Test
	public void anIdentityLeftAtPersonStoresNoUnnamedAttribute() {
		ChooseAttributeActivity form = openForm("求职招聘", "IT/通信", false);
		type(form, "标题", "招聘安卓开发工程师");
		pickArea(form, form.attributeViews.get("工作地点").getShowView().findViewById(R.id.tv_value_attribute), "北京", "东城区");
		form.findViewById(R.id.bt_send).performClick();
		assertNotNull("not back on the main screen: " + ShadowToast.getTextOfLatestToast(), started(MainActivity.class, 20000));
		String attr = myReleases().getJSONObject(0).getString("attr");
		// 身份 keeps its default 个人 and is stored with it.
		assertTrue(attr, attr.contains("^a身份|个人^a"));
		// No pair may have an empty name, either at the very start or right after a ^a separator.
		assertFalse(attr, attr.startsWith("|") || attr.contains("^a|"));
	}

	/** A 住宅出租 release from a 个人 landlord keeps the 联系人 typed under it. */
	@Test
	public void aPrivateLandlordsContactNameIsPublished() {
		ChooseAttributeActivity form = openForm("房产", "住宅出租", false);
		View source = form.attributeViews.get("房源").getShowView();
		// Under the default 房源 choice the first sub-row is labelled 联系人; the name typed there must
		// be stored next to 房源|个人.
		assertEquals("联系人", ((TextView) source.findViewById(R.id.tv_name_attribute1)).getText().toString());
		((EditText) source.findViewById(R.id.et_attribute1)).setText("王先生");
		type(form, "标题", "两室一厅精装出租");
		form.findViewById(R.id.bt_send).performClick();
		assertNotNull("not back on the main screen: " + ShadowToast.getTextOfLatestToast(), started(MainActivity.class, 20000));
		String attr = myReleases().getJSONObject(0).getString("attr");
		assertTrue(attr, attr.contains("房源|个人^a") && attr.contains("联系人|王先生"));
	}

	@Test
	public void refusesAnEmptyRequiredAreaAndATooShortTitle() {
		ChooseAttributeActivity form = openForm("生活服务", "家政服务", false);
		type(form, "标题", "上门保洁服务");
		form.findViewById(R.id.bt_send).performClick();
		// Gives the toast 300 ms; the required area is still empty, so sending is refused.
		settle(300);
		assertEquals("请完整填写必选项再发布", ShadowToast.getTextOfLatestToast());

		pickArea(form, form.attributeViews.get("所在区域").getShowView().findViewById(R.id.tv_value_attribute), "北京", "东城区");
		// "保洁" has 2 characters, under the 4-character minimum, so with the area now filled the
		// title check is what refuses.
		type(form, "标题", "保洁");
		form.findViewById(R.id.bt_send).performClick();
		settle(1000);
		assertEquals("标题不能小于4个字", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt reached the server.
		assertEquals(0, myReleases().size());
	}

	/** In a 餐饮 form the diner's identity hides the restaurant's rows; the two boxes exclude each other. */
	@Test
	public void aDinerIdentityHidesTheRestaurantRowsAndIsStoredAfterSwitchingBack() {
		ChooseAttributeActivity form = openForm("餐饮", "中餐", false);
		View identity = form.attributeViews.get("身份-餐饮").getShowView();
		CheckBox owner = (CheckBox) identity.findViewById(R.id.rb_attribute_left);
		CheckBox diner = (CheckBox) identity.findViewById(R.id.rb_attribute_right);
		View restaurant = identity.findViewById(R.id.et_attribute1);
		// The diner box starts checked, so the restaurant rows start hidden.
		assertTrue(diner.isChecked());
		assertFalse("restaurant rows shown for a diner", restaurant.isShown() || identity.findViewById(R.id.et_attribute2).isShown());
		// Clicks the labels, not the boxes, to switch identity; checking one box clears the other
		// and shows or hides the restaurant row.
		identity.findViewById(R.id.tv_attribute_left).performClick();
		assertTrue(owner.isChecked() && !diner.isChecked() && restaurant.isShown());
		identity.findViewById(R.id.tv_attribute_right).performClick();
		assertTrue("back to the diner", diner.isChecked() && !owner.isChecked() && !restaurant.isShown());

		type(form, "标题", "周末聚餐找川菜馆");
		pickArea(form, form.attributeViews.get("就餐区域").getShowView().findViewById(R.id.tv_value_attribute), "上海", "浦东新区", "陆家嘴");
		form.findViewById(R.id.bt_send).performClick();
		assertNotNull("not back on the main screen: " + ShadowToast.getTextOfLatestToast(), started(MainActivity.class, 20000));
		String attr = myReleases().getJSONObject(0).getString("attr");
		assertTrue(attr, attr.contains("身份|食客"));
		// Restaurant fields that are hidden when sending are not stored.
		assertFalse(attr, attr.contains("餐厅名称"));
	}

	/** A range bound that is no number is refused with the field's message, and nothing is published. */
	@Test
	public void aRangeBoundThatIsNoNumberIsRefusedWithAMessage() {
		ChooseAttributeActivity form = openForm("物流", "公路运输", false);
		type(form, "标题", "上海到广州整车运输");
		pickArea(form, form.attributeViews.get("起始地").getShowView().findViewById(R.id.tv_value_attribute), "上海", "浦东新区");
		pickArea(form, form.attributeViews.get("目的地-物流").getShowView().findViewById(R.id.tv_value_attribute), "广东", "广州", "天河区");
		View weight = form.attributeViews.get("重量").getShowView();
		((EditText) weight.findViewById(R.id.et_attribute_left)).setText(".");
		((EditText) weight.findViewById(R.id.et_attribute_right)).setText("5");
		form.findViewById(R.id.bt_send).performClick();
		settle(300);
		assertEquals("重量的值无效", ShadowToast.getTextOfLatestToast());
		assertEquals(0, myReleases().size());
	}

	@Test
	public void followsACategoryWithItsFilterAndArea() {
		ChooseAttributeActivity form = openForm("生活服务", "家政服务", true);
		// With true the same screen becomes a follow form and its send button reads 关注.
		assertEquals("关注", ((android.widget.Button) form.findViewById(R.id.bt_send)).getText().toString());
		pickArea(form, form.attributeViews.get("所在区域").getShowView().findViewById(R.id.tv_value_attribute), "上海", "浦东新区");
		form.findViewById(R.id.bt_send).performClick();
		Intent main = started(MainActivity.class, 20000);
		assertNotNull("not back on the main screen: " + ShadowToast.getTextOfLatestToast(), main);
		assertNotNull(main.getSerializableExtra("attention"));

		// Follow settings come from focus/mysett.do rather than the release list; their descr
		// holds the filter pairs.
		JSONArray mine = JSON.parseObject(BackendServer.call("focus/mysett.do", params("uid", uid, "start", "0", "end", "20")))
				.getJSONObject("response").getJSONArray("data");
		assertEquals(1, mine.size());
		assertEquals("生活服务-家政服务", mine.getJSONObject(0).getString("category"));
		String descr = mine.getJSONObject(0).getString("descr");
		// The chosen area leads descr, followed by 服务项目 with whatever value the form sent.
		assertTrue(descr, descr.startsWith("所在区域|上海-浦东新区^a服务项目|"));
		// The follow's area also ends with the located point.
		assertTrue(mine.getJSONObject(0).getString("area").endsWith("|31.2304,121.4737"));
	}
}
