package com.sybetor.welink.chat.ui.activity;

import com.easemob.EMCallBack;

/**
 * Download of a video: the progress bar follows it, then the video opens; a failure goes to
 * FileDownloadCallback (toast, screen closes).
 */
class FileProgressCallback implements EMCallBack {
	final ShowVideoActivity activity;

	FileProgressCallback(ShowVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new HideProgressTask(this));
	}

	@Override
	public void onError(int code, String message) {
		// Delegates so both callbacks share the same cleanup, toast and close.
		new FileDownloadCallback(activity).onError(code, message);
	}

	@Override
	public void onProgress(int progress, String status) {
		// Each progress step is posted to the UI thread, because the bar can only be changed
		// there.
		activity.runOnUiThread(new SetProgressTask(this, progress));
	}
}
