package com.sybetor.welink.chat.ui.activity;

import com.easemob.EMCallBack;
import com.sybetor.welink.R;

/**
 * Download of the big image: progress in the dialog, then the decoded picture, or the default
 * picture on failure (all on the UI thread).
 */
class ImageDownloadCallback implements EMCallBack {
	final ShowBigImage activity;

	ImageDownloadCallback(ShowBigImage activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// Download callbacks can come from another thread; every view change is posted to the UI
		// thread.
		activity.runOnUiThread(new ImageLoadTask(this));
	}

	@Override
	public void onError(int code, String message) {
		// On failure the default picture is put back.
		activity.runOnUiThread(new ResetImageTask(this));
	}

	@Override
	public void onProgress(int progress, String status) {
		String tip = activity.getString(R.string.Download_the_pictures_new);
		activity.runOnUiThread(new ProgressMessageTask(this, tip, progress));
	}
}
