/*
 * Success step of BlockUserTask, run on the UI thread: it redraws the member list, closes the
 * progress dialog and shows the success message in a short toast.
 */
package com.sybetor.welink.chat.ui.activity;

import android.widget.Toast;

	class BlockUserSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			// Members are redrawn before the dialog closes.
			parent.activity.refreshMembers();
			parent.activity.progressDialog.dismiss();
			Toast.makeText(parent.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}

		final BlockUserTask parent;
		private final String message;

		BlockUserSuccessRunnable(BlockUserTask parent, String message)
		{
			this.parent = parent;
			this.message = message;
		}
	}
