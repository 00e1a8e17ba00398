/*
 * Background job that leaves and deletes the current group through the group manager. It then
 * posts DeleteGroupSuccessRunnable, or, on any failure, DeleteGroupFailureRunnable with the
 * exception.
 */
package com.sybetor.welink.chat.ui.activity;

import com.easemob.chat.EMGroupManager;

	class DeleteGroupTask
		implements Runnable
	{

		public void run()
		{
			try
			{
				EMGroupManager.getInstance().exitAndDeleteGroup(activity.groupId);
				activity.runOnUiThread(new DeleteGroupSuccessRunnable(DeleteGroupTask.this));
			}
			catch (Exception e)
			{
				// groupName becomes the prefix text of the failure toast.
				activity.runOnUiThread(new DeleteGroupFailureRunnable(DeleteGroupTask.this, groupName, e));
			}
		}

		final GroupDetailsActivity activity;
		private final String groupName;

		DeleteGroupTask(GroupDetailsActivity activity, String groupName)
		{
			this.activity = activity;
			this.groupName = groupName;
		}
	}
