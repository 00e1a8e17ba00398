/*
 * Failure step of a contact deletion, posted to the UI thread by DeleteContactTask: it closes the
 * progress dialog and shows the error.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;

import com.sybetor.welink.utils.DialogUtils;

class DeleteContactError implements Runnable {
	private final Exception ex;
	private final ProgressDialog dialog;
	private final String errorPrefix;
	final DeleteContactTask task;

	DeleteContactError(DeleteContactTask deleteContactTask,
			ProgressDialog dialog, String errorPrefix, Exception ex) {
		this.task = deleteContactTask;
		this.dialog = dialog;
		this.errorPrefix = errorPrefix;
		this.ex = ex;
	}

	@Override
	public void run() {
		// The dialog is dismissed first so the error message is not shown behind it.
		dialog.dismiss();
		// The text is the caller's prefix followed by the exception's message.
		DialogUtils.showMessage(task.activity.context,errorPrefix
				+ ex.getMessage());
	}

}
