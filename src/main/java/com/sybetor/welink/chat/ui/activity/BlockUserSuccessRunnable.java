package com.sybetor.welink.chat.ui.activity;

import android.widget.Toast;

	class BlockUserSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			// Members are redrawn before the dialog closes. 0 is Toast.LENGTH_SHORT.
			parent.activity.refreshMembers();
			parent.activity.progressDialog.dismiss();
			Toast.makeText(parent.activity.getApplicationContext(), message, 0).show();
		}

		final BlockUserTask parent;
		private final String message;

		BlockUserSuccessRunnable(BlockUserTask parent, String message)
		{
			this.parent = parent;
			this.message = message;
		}
	}
