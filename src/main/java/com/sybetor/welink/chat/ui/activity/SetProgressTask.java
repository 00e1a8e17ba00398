/*
 * Sets the file progress bar to the value captured at construction when run.
 */
package com.sybetor.welink.chat.ui.activity;

//设置进度信息
class SetProgressTask implements Runnable {
	final FileProgressCallback callback;
	private final int progress;

	SetProgressTask(FileProgressCallback callback, int progress) {
		this.callback = callback;
		this.progress = progress;
	}

	@Override
	public void run() {
		callback.activity.progressBar.setProgress(progress);
	}

}
