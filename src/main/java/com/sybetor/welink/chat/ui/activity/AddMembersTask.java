/*
 * Background job that adds users to the group shown in GroupDetailsActivity, then reports back on
 * the UI thread through AddMembersSuccessRunnable or AddMembersFailureRunnable.
 */
package com.sybetor.welink.chat.ui.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.GroupEntity;
import com.sybetor.welink.chat.session.MessageSender;

	class AddMembersTask
		implements Runnable
	{

		public void run()
		{
			try
			{
				// The group owner adds members directly; anyone else only sends invitations, with
				// a null reason.
				if (EMChatManager.getInstance().getCurrentUser().equals(activity.group.getOwner()))
				{
					EMGroupManager.getInstance().addUsersToGroup(activity.groupId, members);
				} else
				{
					EMGroupManager.getInstance().inviteUser(activity.groupId, members, null);
				}
				// The group command is sent only when the application holds a cached GroupEntity
				// for this group, and it carries that entity's stored head path.
				GroupEntity ge = (GroupEntity)WerlinkApplication.getInstance().getGroups().get(activity.groupId);
				if (ge != null)
				{
					MessageSender.sendGroupCmd("cmd_action", activity.groupId, ge.group_headpath);
				}
				activity.runOnUiThread(new AddMembersSuccessRunnable(AddMembersTask.this, members));
			}
			catch (Exception e)
			{
				// Any exception from the calls above lands here, the command send included.
				activity.runOnUiThread(new AddMembersFailureRunnable(AddMembersTask.this, failurePrefix, e));
			}
		}

		final GroupDetailsActivity activity;
		private final String members[];
		private final String failurePrefix;

		AddMembersTask(GroupDetailsActivity activity, String members[], String failurePrefix)
		{
			this.activity = activity;
			this.members = members;
			this.failurePrefix = failurePrefix;
		}
	}
