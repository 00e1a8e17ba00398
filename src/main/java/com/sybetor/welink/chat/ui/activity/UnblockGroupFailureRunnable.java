/*
 * Failure step of UnblockGroupTask, run on the UI thread: it dismisses the group screen's progress
 * dialog and shows the failure message as a long toast.
 */
package com.sybetor.welink.chat.ui.activity;

import android.widget.Toast;

	class UnblockGroupFailureRunnable
		implements Runnable
	{
		public void run()
		{
			parent.activity.progressDialog.dismiss();
			Toast.makeText(parent.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}

		final UnblockGroupTask parent;
		private final String message;

		UnblockGroupFailureRunnable(UnblockGroupTask parent, String message)
		{
			this.parent = parent;
			this.message = message;
		}
	}
