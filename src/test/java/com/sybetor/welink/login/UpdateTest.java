/*
 * Drives the update flow against the test back end: the server publishes a version, a login or the
 * About screen learns of it, and the update dialog leads to a download whose APK is handed to the
 * system installer. setUp resets to a fresh install, runs the first launcher start, and mounts
 * simulated external storage with the app's folder for the download. The forced case checks that
 * the stored version also stops the launcher, and the optional case checks that a second request
 * reuses the file already fetched. packaged opens the served APK as a zip to prove which version
 * arrived.
 */
package com.sybetor.welink.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.ui.activity.LoginActivity;
import com.sybetor.welink.setting.ui.activity.AboutActivity;
import com.sybetor.welink.setting.ui.activity.DownloadVersionActivity;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;

import static com.sybetor.welink.AppTestSupport.follow;
import static com.sybetor.welink.AppTestSupport.idleUntil;
import static com.sybetor.welink.AppTestSupport.launch;
import static com.sybetor.welink.AppTestSupport.nextStarted;
import static com.sybetor.welink.login.SplashRouteTest.routeFromSplash;
import static com.sybetor.welink.login.StartScreens.click;
import static com.sybetor.welink.login.StartScreens.dialogShows;
import static com.sybetor.welink.login.StartScreens.freshInstall;
import static com.sybetor.welink.login.StartScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A forced update announced by the server (99999) gates the app until the APK is fetched. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Before
	public void setUp() {
		freshInstall();
		// Consumes the first-start route to the guide, so later launcher starts within a test take
		// the paths of an install that has already seen it.
		routeFromSplash(); // the first start, to the guide
		// a phone with its SD card, where the app keeps its folder
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// mkdirs returns false without throwing when the folder already exists, so a repeated
		// setUp does not fail here.
		new File(Environment.getExternalStorageDirectory(), "Werlink").mkdirs();
	}

	/** What the server packed into the APK it serves (its version note). */
	static String packaged(File apk) throws Exception {
		// The zip is closed by try-with-resources; if the entry is absent, getEntry returns null
		// and getInputStream throws, which fails the test rather than returning text.
		try (ZipFile zip = new ZipFile(apk)) {
			return new String(zip.getInputStream(zip.getEntry("assets/update.txt")).readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void aForcedUpdateBlocksEveryStartUntilTheNewApkIsDownloadedAndOffered() throws Exception {
		// The last argument makes the update forced; the note's semicolon-separated items appear
		// as separate lines in the dialog, checked further down.
		BackendServer.publishUpdate("1.1", "welink-1.1.apk", "更快;更稳;", true);
		LoginActivity login = launch(LoginActivity.class);
		// No user with this number is signed up on the emptied server, yet the update dialog is
		// still expected after the login click.
		type(login, R.id.edit_account, "13800000051");
		type(login, R.id.edit_pwd, "secret1");
		click(login, R.id.login);
		assertTrue(dialogShows("检测到V1.1新版本"));
		// The version announced is kept in the prefs, which is what lets the next launcher start
		// know about it.
		assertEquals("1.1", UserPrefs.getInstance().getUpdateInfo().get("verno"));

		// the stored newer version stops the launcher on the same dialog, which can't be dismissed
		assertNull(routeFromSplash());
		assertTrue(dialogShows("检测到V1.1新版本"));
		Dialog gate = ShadowDialog.getLatestDialog();
		// Worked example: the note given as two items, each ending in a semicolon, is shown as
		// those two items joined by a newline.
		assertTrue(((TextView) gate.findViewById(R.id.info_updtionDialog)).getText().toString().contains("更快\n更稳"));
		// A forced dialog can't be cancelled, so back does not get past it.
		assertFalse(org.robolectric.Shadows.shadowOf(gate).isCancelable());
		gate.findViewById(R.id.update_ok_updatingDialog).performClick();

		DownloadVersionActivity download = follow(DownloadVersionActivity.class, 2000);
		Intent[] installer = new Intent[1];
		// A one-element array carries the intent out of the lambda, whose captured locals must be
		// effectively final; polling runs for up to ten seconds.
		assertTrue(idleUntil(() -> (installer[0] = nextStarted()) != null, 10000));
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		File apk = new File(installer[0].getData().getPath());
		// The byte count stored with the update info must equal the file's length, so a partial
		// download fails here.
		long bytes = Long.parseLong(UserPrefs.getInstance().getUpdateInfo().get("bytes"));
		assertEquals(bytes, apk.length());
		assertTrue(packaged(apk).contains("version 1.1"));
		assertEquals("100%", ((TextView) download.findViewById(R.id.downedPercent_downloadVersion)).getText().toString());
	}

	@Test
	public void anOptionalUpdateIsDownloadedOnceThenInstalledFromTheFileKept() throws Exception {
		// The last argument false makes this update optional.
		BackendServer.publishUpdate("1.2", "welink-1.2.apk", "新功能;", false);
		AboutActivity about = launch(AboutActivity.class);
		TextView offered = (TextView) about.findViewById(R.id.tv_new_version);
		// The About screen queries the server itself and shows the offered version with a V
		// prefix.
		assertTrue(idleUntil(() -> "V1.2".equals(offered.getText().toString()), 10000));
		click(about, R.id.rl_new_version);
		assertTrue(dialogShows("检测到V1.2新版本"));
		// Unlike the forced dialog, the optional one shows a cancel button.
		assertEquals(android.view.View.VISIBLE,
				ShadowDialog.getLatestDialog().findViewById(R.id.update_cancel_updatingDialog).getVisibility());
		// Drains earlier started intents so the next one polled is the installer's.
		while (nextStarted() != null)
			;
		ShadowDialog.getLatestDialog().findViewById(R.id.update_ok_updatingDialog).performClick();
		Intent[] installer = new Intent[1];
		assertTrue(idleUntil(() -> (installer[0] = nextStarted()) != null, 10000));
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		File apk = new File(installer[0].getData().getPath());
		assertTrue(packaged(apk).contains("version 1.2"));
		assertEquals("1.2", UserPrefs.getInstance().getDownLoadingVerno());

		// asked again, the file kept is offered at once
		apk.setLastModified(0);
		click(about, R.id.rl_new_version);
		assertTrue(dialogShows("检测到V1.2新版本"));
		ShadowDialog.getLatestDialog().findViewById(R.id.update_ok_updatingDialog).performClick();
		// Read without polling, because the kept file is offered at once.
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		assertEquals(0, apk.lastModified());
	}
}
