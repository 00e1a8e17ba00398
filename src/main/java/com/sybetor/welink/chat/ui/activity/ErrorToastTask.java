/*
 * Reports a file download error on the UI thread. It dismisses the loading indicator, then shows a
 * long toast of the message followed by the exception's own message. Finally it leaves through
 * exitActivity.
 */
package com.sybetor.welink.chat.ui.activity;

import android.widget.Toast;

import com.sybetor.welink.utils.DialogUtils;

//异常提示
class ErrorToastTask implements Runnable {
	final FileDownloadCallback callback;
	private final String message;
	private final Exception exception;

	ErrorToastTask(FileDownloadCallback callback, String message, Exception exception) {
		this.callback = callback;
		this.message = message;
		this.exception = exception;
	}

	@Override
	public void run() {
		DialogUtils.dismissLoading();
		// If getMessage returns null, string concatenation appends the text "null".
		Toast.makeText(callback.activity.getApplicationContext(),
				message + exception.getMessage(), Toast.LENGTH_LONG).show();
		callback.activity.exitActivity();
	}

}
