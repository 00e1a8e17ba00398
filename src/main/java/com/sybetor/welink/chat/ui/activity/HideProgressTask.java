/*
 * Ends the download display: hides the loading layout, resets the progress bar to 0, then opens
 * the file at filePath.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.View;

//隐藏进度栏
class HideProgressTask implements Runnable {
	final FileProgressCallback callback;

	HideProgressTask(FileProgressCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.loadingLayout.setVisibility(View.GONE);
		callback.activity.progressBar.setProgress(0);
		callback.activity.openFile(callback.activity.filePath);
	}

}
