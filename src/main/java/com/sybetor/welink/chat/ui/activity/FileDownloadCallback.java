package com.sybetor.welink.chat.ui.activity;

import com.easemob.EMCallBack;
import com.sybetor.welink.R;

import java.io.File;

/**
 * Failure of a video download: the partial file is removed, the error is shown and the screen
 * closes.
 */
class FileDownloadCallback implements EMCallBack {
	final ShowVideoActivity activity;

	FileDownloadCallback(ShowVideoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Success is handled by FileProgressCallback; this class acts only on failure.
	 */
	@Override
	public void onSuccess() {
	}

	@Override
	public void onError(int code, String message) {
		// A failed download leaves no partial file; a null path means there is nothing to delete.
		File file = activity.filePath == null ? null : new File(activity.filePath);
		if (file != null && file.exists())
			file.delete();
		// Errors can arrive off the UI thread, so the toast is posted to it.
		activity.runOnUiThread(new ErrorToastTask(this,
				activity.getString(R.string.Video_download_failed), new Exception(message)));
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
