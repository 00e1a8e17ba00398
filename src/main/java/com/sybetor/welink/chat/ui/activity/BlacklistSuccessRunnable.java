/*
 * Success step of BlacklistAddTask2, run on the UI thread: it closes the dialog, shows the success
 * toast and refreshes the contact list activity.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;

import com.sybetor.welink.utils.DialogUtils;

	class BlacklistSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			progressDialog.dismiss();
			DialogUtils.showToast(BlacklistSuccessRunnable.this.parent.activity.context, message);
			// The refresh runs after the dialog is closed, in the same UI-thread pass.
			BlacklistSuccessRunnable.this.parent.activity.refresh();
		}

		final BlacklistAddTask2 parent;
		private final ProgressDialog progressDialog;
		private final String message;

		BlacklistSuccessRunnable(BlacklistAddTask2 parent, ProgressDialog progressDialog, String message)
		{
			this.parent = parent;
			this.progressDialog = progressDialog;
			this.message = message;
		}
	}
