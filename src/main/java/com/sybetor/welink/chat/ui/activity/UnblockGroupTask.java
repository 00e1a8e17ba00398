/*
 * Background job that unblocks messages from the current group. It then posts
 * UnblockGroupSuccessRunnable, or, on any exception, UnblockGroupFailureRunnable with the failure
 * text.
 */
package com.sybetor.welink.chat.ui.activity;

import com.easemob.chat.EMGroupManager;

	class UnblockGroupTask
		implements Runnable
	{

		public void run()
		{
			try
			{
				EMGroupManager.getInstance().unblockGroupMessage(activity.groupId);
				activity.runOnUiThread(new UnblockGroupSuccessRunnable(UnblockGroupTask.this));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Only the fixed failure text reaches the user; the exception detail goes to the
				// stack trace.
				activity.runOnUiThread(new UnblockGroupFailureRunnable(UnblockGroupTask.this, failureMessage));
			}
		}

		final GroupDetailsActivity activity;
		private final String failureMessage;

		UnblockGroupTask(GroupDetailsActivity activity, String failureMessage)
		{
			this.activity = activity;
			this.failureMessage = failureMessage;
		}
	}
