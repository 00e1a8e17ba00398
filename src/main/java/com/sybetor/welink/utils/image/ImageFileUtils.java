package com.sybetor.welink.utils.image;

import java.io.File;

import android.graphics.Bitmap;

import com.sybetor.welink.utils.cache.BitmapUtils;

/**
 * Image file helpers under the name CompressImagesTask uses (it also imports
 * setting.media.BitmapUtils, so it cannot name utils.cache.BitmapUtils); they are
 * {@link BitmapUtils}'.
 */
public class ImageFileUtils {

	/**
	 * Each method here only hands its arguments to BitmapUtils; results, nulls and failures are
	 * exactly what it gives back.
	 */
	public static boolean copyFile(String from, String to) {
		return BitmapUtils.copyFile(from, to);
	}

	public static Bitmap loadCompressedBitmap(String path, int reqWidth, int reqHeight) {
		return BitmapUtils.loadCompressedBitmap(path, reqWidth, reqHeight);
	}

	public static File saveBitmapAsJpeg(Bitmap bitmap, String path) {
		return BitmapUtils.saveBitmapAsJpeg(bitmap, path);
	}
}
