/*
 * After group messages are unblocked, this hides the block icon, shows the unblock icon and closes
 * the progress dialog, the reverse of BlockGroupSuccessRunnable.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.View;

	class UnblockGroupSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			parent.activity.blockSwitchIcon.setVisibility(View.INVISIBLE);
			parent.activity.unblockSwitchIcon.setVisibility(View.VISIBLE);
			parent.activity.progressDialog.dismiss();
		}

		final UnblockGroupTask parent;

		UnblockGroupSuccessRunnable(UnblockGroupTask parent)
		{
			this.parent = parent;
		}
	}
