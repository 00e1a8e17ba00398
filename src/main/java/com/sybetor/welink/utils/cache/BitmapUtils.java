package com.sybetor.welink.utils.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sybetor.welink.utils.ImageUtils2;
import com.sybetor.welink.utils.LogUtils;

/**
 * Decoding images at a reduced size, saving bitmaps as JPEG files and copying image files.
 */
public class BitmapUtils {

	private static final String TAG = "BitmapUtils";
	/** JPEG quality of the files written by saveBitmapAsJpeg. */
	private static final int JPEG_QUALITY = 80;

	/**
	 * Decodes the image file with the largest power-of-two sample size that still keeps the
	 * picture at least reqWidth x reqHeight; null when the file cannot be decoded.
	 */
	public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
		if (path == null)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Same as {@link #decodeScaledBitmap}: the picture loaded at about the given bounds. */
	public static Bitmap loadCompressedBitmap(String path, int reqWidth, int reqHeight) {
		return decodeScaledBitmap(path, reqWidth, reqHeight);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
				inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** Writes the bitmap as a JPEG to the path; the file, or null when nothing was written. */
	public static File saveBitmapAsJpeg(Bitmap bitmap, String path) {
		if (bitmap == null || path == null)
			return null;
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out))
				return null;
			out.flush();
			return file;
		} catch (IOException e) {
			LogUtils.logErrorWithTag(TAG, "save failed: " + path + " " + e);
			return null;
		} finally {
			close(out);
		}
	}

	/** Copies a file byte for byte; false when it failed. */
	public static boolean copyFile(String from, String to) {
		if (from == null || to == null)
			return false;
		File target = new File(to);
		File parent = target.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
			out.flush();
			return true;
		} catch (IOException e) {
			LogUtils.logErrorWithTag(TAG, "copy failed: " + from + " -> " + to + " " + e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** The url of the small thumbnail of a server image (apath/160/x.jpg). */
	public static String getThumbnailPath(String url) {
		return ImageUtils2.getSmallThumbPath(url);
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
