/*
 * Background job that fetches the current group from the server, stores it locally, then posts
 * GroupRefreshSuccessRunnable. Any exception posts GroupRefreshFailureRunnable instead.
 */
package com.sybetor.welink.chat.ui.activity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

	class GroupRefreshTask
		implements Runnable
	{

		public void run()
		{
			EMGroup gorup;
			try
			{
				gorup = EMGroupManager.getInstance().getGroupFromServer(activity.groupId);
				// The local copy is written before the success step is posted.
				EMGroupManager.getInstance().createOrUpdateLocalGroup(gorup);
				activity.runOnUiThread(new GroupRefreshSuccessRunnable(GroupRefreshTask.this));
			}
			catch (Exception e)
			{
				activity.runOnUiThread(new GroupRefreshFailureRunnable(GroupRefreshTask.this));
			}
		}

		final GroupDetailsActivity activity;

		GroupRefreshTask(GroupDetailsActivity activity)
		{
			this.activity = activity;
		}
	}
