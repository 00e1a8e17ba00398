package com.sybetor.welink.chat.ui.activity;

import com.easemob.util.EMLog;

	class GroupRefreshSuccessRunnable
		implements Runnable
	{

		public void run()
		{
			// 4 is View.INVISIBLE, so the bar keeps its space in the layout.
			parent.activity.progressBar.setVisibility(4);
			parent.activity.fetchUserInfos(parent.activity.group.getMembers());
			EMLog.d("GroupDetailsActivity", (new StringBuilder("group msg is blocked:")).append(parent.activity.group.getMsgBlocked()).toString());
			// Exactly one of the two block icons is shown (0 is View.VISIBLE), matching the
			// group's blocked flag.
			if (parent.activity.group.isMsgBlocked())
			{
				parent.activity.blockSwitchIcon.setVisibility(0);
				parent.activity.unblockSwitchIcon.setVisibility(4);
			} else
			{
				parent.activity.blockSwitchIcon.setVisibility(4);
				parent.activity.unblockSwitchIcon.setVisibility(0);
			}
		}

		final GroupRefreshTask parent;

		GroupRefreshSuccessRunnable(GroupRefreshTask parent)
		{
			this.parent = parent;
		}
	}
