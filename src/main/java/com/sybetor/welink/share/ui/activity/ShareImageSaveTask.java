/*
 * Prepares a picked photo for the write screen off the main thread. The image at activity.tempText
 * is loaded through loadCompressedBitmap with a 900 by 900 limit, rotated to match its EXIF
 * orientation, and saved as JPEG back at the same path. On success the saved path is added to
 * picPaths and the grid adapter is refreshed; on failure a toast is shown.
 */
package com.sybetor.welink.share.ui.activity;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sybetor.welink.setting.media.ImageScanner;
import com.sybetor.welink.utils.cache.BitmapUtils;

import java.io.File;

class ShareImageSaveTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * Set on the background thread and read in onPostExecute; AsyncTask makes the background
	 * result visible on the main thread.
	 */
	private File file;

	final ShareWriteActivity activity;

	ShareImageSaveTask(ShareWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return processImage(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	protected Integer processImage(Void... params) {
		activity.placeholderBitmap = BitmapFactory
				.decodeFile(activity.tempText);
		activity.placeholderBitmap = BitmapUtils.loadCompressedBitmap(
				activity.tempText, 900, 900);
		// The rotation is passed as its decimal text, so 90 degrees becomes "90".
		int rotation = ImageScanner.getExifRotation(activity.tempText);
		activity.placeholderBitmap = ImageScanner.rotateBitmap(
				String.valueOf(rotation), activity.placeholderBitmap);
		file = BitmapUtils.saveBitmapAsJpeg(activity.placeholderBitmap,
				activity.tempText);
		// Returns 1 only when both the bitmap and the saved file are non-null, and 0 otherwise.
		return activity.placeholderBitmap != null && this.file != null ? 1 : 0;
	}

	protected void showResult(Integer resultInt) {
		if (resultInt == 1) {
			// This runs on the main thread, which is required before touching picPaths and
			// notifying the adapter.
			activity.picPaths.add(this.file.getPath());
			activity.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(activity.getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
