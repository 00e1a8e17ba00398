/*
 * Background job that removes the current user from the group. It then posts
 * ExitGroupSuccessRunnable, or, on any exception, ExitGroupFailureRunnable carrying that
 * exception.
 */
package com.sybetor.welink.chat.ui.activity;

import com.easemob.chat.EMGroupManager;

	class ExitGroupTask implements Runnable
	{
		public void run()
		{
			try
			{
				EMGroupManager.getInstance().exitFromGroup(activity.groupId);
				activity.runOnUiThread(new ExitGroupSuccessRunnable(ExitGroupTask.this));
			}
			catch (Exception e)
			{
				activity.runOnUiThread(new ExitGroupFailureRunnable(ExitGroupTask.this, e));
			}
		}

		final GroupDetailsActivity activity;

		ExitGroupTask(GroupDetailsActivity activity)
		{
			this.activity = activity;
		}
	}
