/*
 * Dismisses the progress dialog and puts the default image resource back on the image view.
 */
package com.sybetor.welink.chat.ui.activity;

//重置起始图
class ResetImageTask implements Runnable {
	final ImageDownloadCallback callback;

	ResetImageTask(ImageDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.progressDialog.dismiss();
		callback.activity.imageView.setImageResource(callback.activity.defaultres);
	}

}
