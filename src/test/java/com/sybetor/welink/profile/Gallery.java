/*
 * Serves the media store to the app in Robolectric tests: install registers this provider under
 * MediaStore.AUTHORITY with no photos, takePhoto writes a one-colour JPEG into an album folder and
 * records it, and query lists the recorded photos as image rows. The two static lists are
 * parallel, albums holding the album of the photo at the same index, and are shared by every
 * instance, so install must run before takePhoto in each test.
 */
package com.sybetor.welink.profile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import static com.sybetor.welink.AppTestSupport.app;

/** The phone's media store under Robolectric: photos written to the app's files, listed as MediaStore rows. */
public class Gallery extends ContentProvider {

	/**
	 * Files in the order taken; index plus one becomes the row's _id.
	 */
	private static final List<File> photos = new ArrayList<File>();
	private static final List<String> albums = new ArrayList<String>();

	/** Serves the media store from now on, with no photos. */
	static void install() {
		// Clearing keeps photos taken in an earlier test out of this one.
		photos.clear();
		albums.clear();
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
	}

	/** Takes a photo of one colour and lists it in the "Camera" album. */
	static File takePhoto(String name, int color) throws Exception {
		return takePhoto("Camera", name, color);
	}

	/** A photo of one colour in this album. */
	static File takePhoto(String album, String name, int color) throws Exception {
		// The album is the folder name, so equal names in different albums get different paths.
		File dir = new File(app().getExternalFilesDir(null), album);
		dir.mkdirs();
		File f = new File(dir, name + ".jpg");
		Bitmap bm = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		// 0 means no colour chosen and gives blue.
		bm.eraseColor(color == 0 ? Color.BLUE : color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Added together so both lists stay aligned.
		photos.add(f);
		albums.add(album);
		return f;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// Thumbnail queries get an empty cursor with its columns, so no thumbnails are ever found.
		if (uri.equals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI))
			return new MatrixCursor(new String[] { "_id", "image_id", "_data" });
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data", "_size", "bucket_display_name", "bucket_id",
				"orientation" });
		// A copy is sorted, so photos and albums keep their shared order.
		List<File> rows = new ArrayList<File>(photos);
		// Only the exact sort "_data desc" reverses the path order, e.g. .../WeiXin/w1.jpg before
		// .../Camera/c1.jpg; any other sort keeps the order taken.
		if ((MediaStore.Images.Media.DATA + " desc").equals(sort))
			rows.sort((x, y) -> y.getPath().compareTo(x.getPath()));
		for (int i = 0; i < rows.size(); i++) {
			File f = rows.get(i);
			// The album is found through the file's index in photos, since rows may have been
			// reordered.
			String album = albums.get(photos.indexOf(f));
			// bucket_id is the album name's hashCode, so photos of one album share a bucket;
			// orientation is always 0.
			c.addRow(new Object[] { photos.indexOf(f) + 1, f.getPath(), f.length(), album, album.hashCode(), 0 });
		}
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
