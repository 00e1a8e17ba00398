package com.sybetor.welink.chat.ui.activity;

	class UnblockGroupSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			// Shows the unblocked icon and hides the blocked one, the reverse of
			// BlockGroupSuccessRunnable.
			parent.activity.blockSwitchIcon.setVisibility(4);
			parent.activity.unblockSwitchIcon.setVisibility(0);
			parent.activity.progressDialog.dismiss();
		}

		final UnblockGroupTask parent;

		UnblockGroupSuccessRunnable(UnblockGroupTask parent)
		{
			this.parent = parent;
		}
	}
