/*
 * Shows the full image from uripath, decoded by ImageUtils.decodeScaleImage against the default
 * display's pixel width and height. If decoding yields null, the default resource is shown.
 * Otherwise the bitmap is shown, cached in ImageCache under uripath, and isImageDowload is set.
 * The progress dialog is dismissed either way when it exists.
 */
package com.sybetor.welink.chat.ui.activity;

import android.util.DisplayMetrics;

import com.easemob.util.ImageUtils;
import com.sybetor.welink.chat.applib.c.ImageCache;

//加载大图的消息
class ImageLoadTask implements Runnable {
	final ImageDownloadCallback callback;

	ImageLoadTask(ImageDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		DisplayMetrics metrics = new DisplayMetrics();
		callback.activity.getWindowManager().getDefaultDisplay().getMetrics(
				metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		callback.activity.bitmap = ImageUtils.decodeScaleImage(callback.activity.uripath,
				screenWidth, screenHeight);
		if (callback.activity.bitmap == null) {
			callback.activity.imageView.setImageResource(callback.activity.defaultres);
		} else {
			callback.activity.imageView.setImageBitmap(callback.activity.bitmap);
			ImageCache.getInstance().put(callback.activity.uripath, callback.activity.bitmap);
			callback.activity.isImageDowload = true;
		}
		if (callback.activity.progressDialog != null)
			callback.activity.progressDialog.dismiss();
	}

}
