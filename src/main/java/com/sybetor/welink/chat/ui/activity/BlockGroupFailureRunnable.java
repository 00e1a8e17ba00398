/*
 * Runs on the UI thread when BlockGroupTask fails: it dismisses the group screen's progress dialog
 * and shows the failure message in a long toast.
 */
package com.sybetor.welink.chat.ui.activity;

import android.widget.Toast;

	class BlockGroupFailureRunnable
		implements Runnable
	{
		public void run()
		{
			parent.activity.progressDialog.dismiss();
			Toast.makeText(parent.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}

		final BlockGroupTask parent;
		private final String message;

		BlockGroupFailureRunnable(BlockGroupTask parent, String message)
		{
			this.parent = parent;
			this.message = message;
		}
	}
