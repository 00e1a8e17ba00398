/*
 * Failure step of BlockUserTask, run on the UI thread: it closes the group screen's progress
 * dialog and shows the given message in a short toast.
 */
package com.sybetor.welink.chat.ui.activity;

import android.widget.Toast;

	class BlockUserFailureRunnable
		implements Runnable
	{

		public void run()
		{
			parent.activity.progressDialog.dismiss();
			Toast.makeText(parent.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}

		final BlockUserTask parent;
		private final String message;

		BlockUserFailureRunnable(BlockUserTask parent, String message)
		{
			this.parent = parent;
			this.message = message;
		}
	}
