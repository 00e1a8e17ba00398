/*
 * Sets the progress dialog text to the tip, the percent and a '%'. For tip "Loading " and 42 the
 * text reads "Loading 42%"; a null tip becomes "null".
 */
package com.sybetor.welink.chat.ui.activity;

//加载进度话术
class ProgressMessageTask implements Runnable {
	final ImageDownloadCallback callback;
	private final String tipString;
	private final int percent;

	ProgressMessageTask(ImageDownloadCallback callback, String tipString, int percent) {
		this.callback = callback;
		this.tipString = tipString;
		this.percent = percent;
	}

	@Override
	public void run() {
		callback.activity.progressDialog.setMessage(new StringBuilder(String.valueOf(tipString)).append(percent)
				.append('%').toString());
	}

}
