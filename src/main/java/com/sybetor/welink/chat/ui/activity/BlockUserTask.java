/*
 * Background job that blocks the user named by the activity's pendingName in its current group,
 * then posts a success or failure runnable with the matching message.
 */
package com.sybetor.welink.chat.ui.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

	class BlockUserTask implements Runnable
	{

		public void run()
		{
			try
			{
				// pendingName is read at run time, so the activity must set it before starting
				// this task.
				EMGroupManager.getInstance().blockUser(activity.groupId, activity.pendingName);
				activity.runOnUiThread(new BlockUserSuccessRunnable(BlockUserTask.this, successMessage));
			}
			catch (EaseMobException e)
			{
				activity.runOnUiThread(new BlockUserFailureRunnable(BlockUserTask.this, failureMessage));
			}
		}

		final GroupDetailsActivity activity;
		private final String successMessage;
		private final String failureMessage;

		BlockUserTask(GroupDetailsActivity activity, String successMessage, String failureMessage)
		{
			this.activity = activity;
			this.successMessage = successMessage;
			this.failureMessage = failureMessage;
		}
	}
