/*
 * Failure step of BlacklistAddTask2, run on the UI thread: it closes the progress dialog it was
 * given and shows the failure message as a toast through the contact list activity's context.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;

import com.sybetor.welink.utils.DialogUtils;

	class BlacklistFailureRunnable
		implements Runnable
	{

		public void run()
		{
			progressDialog.dismiss();
			DialogUtils.showToast(BlacklistFailureRunnable.this.parent.activity.context, message);
		}

		final BlacklistAddTask2 parent;
		private final ProgressDialog progressDialog;
		private final String message;

		BlacklistFailureRunnable(BlacklistAddTask2 parent, ProgressDialog progressDialog, String message)
		{
			this.parent = parent;
			this.progressDialog = progressDialog;
			this.message = message;
		}
	}
