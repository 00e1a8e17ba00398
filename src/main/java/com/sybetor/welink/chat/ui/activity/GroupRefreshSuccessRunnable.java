package com.sybetor.welink.chat.ui.activity;

import android.view.View;
import com.easemob.util.EMLog;

	class GroupRefreshSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			// The bar is made invisible, so it keeps its space in the layout.
			parent.activity.progressBar.setVisibility(View.INVISIBLE);
			parent.activity.fetchUserInfos(parent.activity.group.getMembers());
			EMLog.d("GroupDetailsActivity", (new StringBuilder("group msg is blocked:")).append(parent.activity.group.getMsgBlocked()).toString());
			// Exactly one of the two block icons is shown, matching the group's blocked flag.
			if (parent.activity.group.isMsgBlocked())
			{
				parent.activity.blockSwitchIcon.setVisibility(View.VISIBLE);
				parent.activity.unblockSwitchIcon.setVisibility(View.INVISIBLE);
			} else
			{
				parent.activity.blockSwitchIcon.setVisibility(View.INVISIBLE);
				parent.activity.unblockSwitchIcon.setVisibility(View.VISIBLE);
			}
		}

		final GroupRefreshTask parent;

		GroupRefreshSuccessRunnable(GroupRefreshTask parent)
		{
			this.parent = parent;
		}
	}
