/*
 * Exercises the picture flows against the media store served by Gallery: an avatar chosen from the
 * gallery, cropped and uploaded; the multi-picture picker with its five-picture limit, big preview
 * and album filter; an avatar taken with the camera; and the full-screen viewer for server and
 * phone pictures. Each test resets the app, installs an empty Gallery and logs in, so photos must
 * be taken inside the test. Screens pass results through Screens.opened and finishInto, and server
 * state is read through ProfileUser.
 */
package com.sybetor.welink.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.setting.dodate.ImageItem;
import com.sybetor.welink.setting.ui.activity.FileBrowseActivity;
import com.sybetor.welink.setting.ui.activity.HeadPreviewActivity;
import com.sybetor.welink.setting.ui.activity.ImagePreview;
import com.sybetor.welink.setting.ui.activity.ImageTailorActivity;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;
import com.sybetor.welink.setting.ui.activity.PhotoActivity;
import com.sybetor.welink.setting.ui.activity.UpdatePersonalDataActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.sybetor.welink.AppTestSupport.app;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.settle;
import static com.sybetor.welink.AppTestSupport.startFresh;
import static com.sybetor.welink.profile.Screens.click;
import static com.sybetor.welink.profile.Screens.finishInto;
import static com.sybetor.welink.profile.Screens.opened;
import static com.sybetor.welink.profile.Screens.pickInPopup;
import static com.sybetor.welink.profile.Screens.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture picker and the profile's pictures: gallery (albums, limit, preview), camera, crop and upload, big pictures. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

	private ProfileUser me;
	/**
	 * Set only by tests that build the picker themselves, so tearDown can destroy it.
	 */
	private ActivityController<FileBrowseActivity> browser;

	@Before
	public void setUp() {
		startFresh();
		// Installed after startFresh and before any photo, since install empties the photo lists.
		Gallery.install();
		me = ProfileUser.logIn("13900000001", "Ann");
	}

	/** The picker keeps the selection in static fields until it is destroyed. */
	@After
	public void tearDown() {
		// Null when the picker was opened through opened() and never kept here.
		if (browser != null)
			browser.pause().stop().destroy();
	}

	@Test
	public void anAvatarPickedFromTheGalleryIsCroppedUploadedAndKeptOnMyProfile() throws Exception {
		// A second photo makes the grid hold two, so the portrait must be found rather than
		// assumed first.
		Gallery.takePhoto("beach", 0);
		File portrait = Gallery.takePhoto("portrait", 0xFFCC8844);
		PersonalActivity mine = profile(me.uid);
		click(mine, R.id.iv_personal_head);
		HeadPreviewActivity preview = opened(mine, HeadPreviewActivity.class);
		click(preview, R.id.tv_head_preview);
		pickInPopup("相册选择");
		FileBrowseActivity browse = opened(preview, FileBrowseActivity.class);
		GridView grid = (GridView) browse.findViewById(R.id.gv_file_image_grid);
		idleUntil(() -> grid.getAdapter() != null, 20000);
		assertEquals(2, grid.getAdapter().getCount());
		// Grid order is not fixed; the portrait's position, 0 or 1, is found from the picker's
		// static imageItems.
		int at = FileBrowseActivity.imageItems.get(0).imagePath.equals(portrait.getPath()) ? 0 : 1;
		// In avatar mode a tap on the image itself picks it and returns the original path under
		// "cameras", with no copy made.
		grid.getAdapter().getView(at, null, grid).findViewById(R.id.image).performClick();
		assertEquals(portrait.getPath(), shadowOf(browse).getResultIntent().getStringArrayListExtra("cameras").get(0));
		finishInto(browse, preview);

		ImageTailorActivity tailor = opened(preview, ImageTailorActivity.class);
		// The crop frame becomes visible once the picture is loaded; cropping before that would
		// have nothing to crop.
		idleUntil(() -> tailor.findViewById(R.id.fl_image_tailor).getVisibility() == View.VISIBLE, 20000);
		click(tailor, R.id.tv_image_tailor_ok);
		finishInto(tailor, preview);
		// The crop screen returns the uploaded file's URL under "imageurl".
		String url = shadowOf(tailor).getResultIntent().getStringExtra("imageurl");
		assertTrue(url, url.startsWith("https://files.example:8443/"));
		// The same URL must be stored locally and on the server.
		assertEquals(url, UserPrefs.getInstance().getHeadpath());
		assertEquals(url, me.profileSeenBy(me.uid).getString("headpath"));
		// Reading bytes from the URL proves the upload reached the file server.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(in.read(new byte[64]) > 0);
		}
		click(preview, R.id.iv_head_preview_return);
		finishInto(preview, mine);
	}

	@Test
	public void theGalleryReturnsAtMostFivePicturesAsCompressedCopiesInTheOrderPicked() throws Exception {
		// Six photos p0 to p5, one more than the picker's limit of five.
		for (int i = 0; i < 6; i++)
			Gallery.takePhoto("p" + i, 0xFF101010 * (i + 1));
		// As the publish and share screens open it for several pictures.
		Intent pick = new Intent(app(), FileBrowseActivity.class).putExtra("type", "camera").putExtra("head", "1")
				.putExtra("picNum", 0);
		browser = Robolectric.buildActivity(FileBrowseActivity.class, pick).setup();
		FileBrowseActivity browse = browser.get();
		GridView grid = (GridView) browse.findViewById(R.id.gv_file_image_grid);
		idleUntil(() -> grid.getAdapter() != null, 20000);
		// The first five clicks select 4, 0, 2, 5 and 1; the sixth, on 3, is refused with the
		// limit toast and the counter stays at 5/5.
		int[] order = { 4, 0, 2, 5, 1, 3 };
		for (int i : order)
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.isselected).performClick();
		settle(200);
		assertEquals("最多选择5张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("(5/5)确认", Screens.text(browse, R.id.tv_file_browse_ok));
		// A second click on position 0 unselects it, leaving 4/5.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.isselected).performClick();
		assertEquals("(4/5)确认", Screens.text(browse, R.id.tv_file_browse_ok));

		click(browse, R.id.tv_file_browse_ok);
		idleUntil(browse::isFinishing, 20000);
		List<String> picked = shadowOf(browse).getResultIntent().getStringArrayListExtra("cameras");
		assertEquals(4, picked.size());
		// The returned list keeps the picking order with 0 removed: 4, 2, 5, 1.
		int[] kept = { 4, 2, 5, 1 };
		for (int i = 0; i < 4; i++) {
			File copy = new File(picked.get(i));
			assertTrue(copy.length() > 0);
			String original = FileBrowseActivity.imageItems.get(kept[i]).imagePath;
			// Each result is a compressed copy, not the original, named by the decimal hashCode of
			// the original path.
			assertNotEquals(original, copy.getPath());
			assertEquals(String.valueOf(original.hashCode()), copy.getName());
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void picturesPreviewedBigCanBeDroppedBeforeTheRestIsReturned() throws Exception {
		File first = Gallery.takePhoto("first", 0);
		File second = Gallery.takePhoto("second", 0xFF00FF00);
		Intent pick = new Intent(app(), FileBrowseActivity.class).putExtra("type", "camera").putExtra("head", "1");
		browser = Robolectric.buildActivity(FileBrowseActivity.class, pick).setup();
		FileBrowseActivity browse = browser.get();
		GridView grid = (GridView) browse.findViewById(R.id.gv_file_image_grid);
		idleUntil(() -> grid.getAdapter() != null, 20000);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.isselected).performClick();
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.isselected).performClick();

		// The preview shows only the selected pictures; "1/2" is position over count and "(2/5)"
		// the selection over the limit.
		click(browse, R.id.tv_file_browse_preview);
		PhotoActivity photo = opened(browse, PhotoActivity.class);
		assertEquals("1/2", Screens.text(photo, R.id.tv_title));
		assertEquals("(2/5)确认", Screens.text(photo, R.id.tv_ok));
		click(photo, R.id.iv_file_map_previvew); // drops the picture shown
		assertEquals("(1/5)确认", Screens.text(photo, R.id.tv_ok));
		// Confirming in the preview finishes it; finishInto hands its result to the picker, which
		// must then finish with the remaining picture.
		click(photo, R.id.tv_ok);
		finishInto(photo, browse);
		assertTrue(browse.isFinishing());
		List<String> picked = shadowOf(browse).getResultIntent().getStringArrayListExtra("cameras");
		// Which picture was shown first comes from the list the preview received, since the order
		// is not fixed; the one kept is the other.
		String shown = ((List<ImageItem>) photo.getIntent().getSerializableExtra("dataList")).get(0).imagePath;
		File kept = shown.equals(first.getPath()) ? second : first;
		assertEquals(1, picked.size());
		assertEquals(String.valueOf(kept.getPath().hashCode()), new File(picked.get(0)).getName());
	}

	@Test
	public void aPhotoTakenForMyAvatarBecomesMyAvatarNotMyCover() throws Exception {
		PersonalActivity mine = profile(me.uid);
		click(mine, R.id.bt_personal_update);
		UpdatePersonalDataActivity edit = opened(mine, UpdatePersonalDataActivity.class);
		click(edit, R.id.rl_update_personal_head);
		pickInPopup("拍摄照片");
		// The edit screen started the camera for a result; the intent is taken from its shadow.
		Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera app writes the photo where it was asked to.
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result has no data intent, so the edit screen must use the output path it chose.
		shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);

		ImageTailorActivity tailor = opened(edit, ImageTailorActivity.class);
		// The crop screen receives the camera file's path under "imageurl".
		assertEquals(shot.getPath(), tailor.getIntent().getStringExtra("imageurl"));
		idleUntil(() -> tailor.findViewById(R.id.fl_image_tailor).getVisibility() == View.VISIBLE, 20000);
		click(tailor, R.id.tv_image_tailor_ok);
		finishInto(tailor, edit);
		String url = UserPrefs.getInstance().getHeadpath();
		assertTrue(url, url.startsWith("https://files.example:8443/"));
		assertEquals(url, me.profileSeenBy(me.uid).getString("headpath"));
		// The "avartar" field stays empty: the photo went to the avatar only.
		assertEquals("", me.profileSeenBy(me.uid).getString("avartar"));
	}

	@Test
	public void choosingAnAlbumShowsOnlyItsPictures() throws Exception {
		// Two photos in Camera and one in WeiXin.
		Gallery.takePhoto("Camera", "c1", 0);
		Gallery.takePhoto("Camera", "c2", 0xFF00FF00);
		File chat = Gallery.takePhoto("WeiXin", "w1", 0xFFFF0000);
		browser = Robolectric.buildActivity(FileBrowseActivity.class,
				new Intent(app(), FileBrowseActivity.class).putExtra("type", "camera").putExtra("head", "1")).setup();
		FileBrowseActivity browse = browser.get();
		GridView grid = (GridView) browse.findViewById(R.id.gv_file_image_grid);
		idleUntil(() -> grid.getAdapter() != null, 20000);
		assertEquals(3, grid.getAdapter().getCount());

		// The arrow opens the album popup.
		click(browse, R.id.tv_arrow_nab_dow);
		ListView albums = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_file_browse);
		View all = albums.getAdapter().getView(0, null, albums);
		// Row 0 is the all-pictures row, counting all three photos.
		assertEquals("所有图片 3张", Screens.text(all, R.id.tv_fileName) + " " + Screens.text(all, R.id.tv_number));
		// Rows from 1 on are the albums; only WeiXin is checked for a count of 1 and clicked.
		for (int i = 1; i < albums.getAdapter().getCount(); i++) {
			View row = albums.getAdapter().getView(i, null, albums);
			if (Screens.text(row, R.id.tv_fileName).equals("WeiXin")) {
				assertEquals("1张", Screens.text(row, R.id.tv_number));
				albums.performItemClick(row, i, i);
			}
		}
		// Choosing the album reloads the grid, so its count is waited on before reading
		// imageItems.
		idleUntil(() -> grid.getAdapter().getCount() == 1, 20000);
		assertEquals(chat.getPath(), FileBrowseActivity.imageItems.get(0).imagePath);
	}

	@Test
	public void bigPicturesOpenAtTheOneTappedAndLoadFromTheServerOrThePhone() throws Exception {
		File photo = Gallery.takePhoto("local", 0);
		// One server URL and one phone path, to load from both.
		ArrayList<String> images = new ArrayList<String>(
				Arrays.asList("http://app.share.example:18099/s2/pic/1.jpg", photo.getPath()));
		// As the feeds open it for the second of a release's pictures.
		ImagePreview preview = Robolectric.buildActivity(ImagePreview.class, new Intent(app(), ImagePreview.class)
				.putStringArrayListExtra("images", images).putExtra("type", true).putExtra("position", "1")).setup().get();
		assertEquals("2/2", Screens.text(preview, R.id.tv_image_preview_index));
		// The placeholder hides once the picture has loaded; the wait must succeed within 20
		// seconds.
		assertTrue(idleUntil(() -> preview.findViewById(R.id.iv_image_preview_default).getVisibility() == View.GONE, 20000));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) preview
				.findViewById(R.id.vp_image_preview);
		// Moving the pager to 0 must update the index label to 1/2.
		pager.setCurrentItem(0);
		assertEquals("1/2", Screens.text(preview, R.id.tv_image_preview_index));
		click(preview, R.id.tv_image_preview_return);
		assertTrue(preview.isFinishing());
	}
}
