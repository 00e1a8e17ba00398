package com.sybetor.welink.chat.ui.activity;

	class BlockGroupSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			// The blocked icon becomes visible and the unblocked icon invisible, so exactly one is
			// shown.
			parent.activity.blockSwitchIcon.setVisibility(0);
			parent.activity.unblockSwitchIcon.setVisibility(4);
			parent.activity.progressDialog.dismiss();
		}

		final BlockGroupTask parent;

		BlockGroupSuccessRunnable(BlockGroupTask parent)
		{
			this.parent = parent;
		}
	}
