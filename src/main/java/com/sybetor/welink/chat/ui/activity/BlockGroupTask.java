/*
 * Background job that blocks messages from the current group. It then posts
 * BlockGroupSuccessRunnable to the UI thread, or, on any exception, BlockGroupFailureRunnable with
 * the failure text.
 */
package com.sybetor.welink.chat.ui.activity;

import com.easemob.chat.EMGroupManager;

	class BlockGroupTask
		implements Runnable
	{

		public void run()
		{
			try
			{
				EMGroupManager.getInstance().blockGroupMessage(activity.groupId);
				activity.runOnUiThread(new BlockGroupSuccessRunnable(BlockGroupTask.this));
			}
			catch (Exception e)
			{
				// Only the fixed failure text is shown; the exception's own message is not.
				e.printStackTrace();
				activity.runOnUiThread(new BlockGroupFailureRunnable(BlockGroupTask.this, failureMessage));
			}
		}

		final GroupDetailsActivity activity;
		private final String failureMessage;

		BlockGroupTask(GroupDetailsActivity activity, String failureMessage)
		{
			this.activity = activity;
			this.failureMessage = failureMessage;
		}
	}
