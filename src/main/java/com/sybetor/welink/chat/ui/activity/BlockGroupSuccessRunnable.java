/*
 * After group messages are blocked, this shows the block icon, hides the unblock icon and closes
 * the progress dialog on the group details screen.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.View;

	class BlockGroupSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			parent.activity.blockSwitchIcon.setVisibility(View.VISIBLE);
			parent.activity.unblockSwitchIcon.setVisibility(View.INVISIBLE);
			parent.activity.progressDialog.dismiss();
		}

		final BlockGroupTask parent;

		BlockGroupSuccessRunnable(BlockGroupTask parent)
		{
			this.parent = parent;
		}
	}
