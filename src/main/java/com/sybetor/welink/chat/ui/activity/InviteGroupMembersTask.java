/*
 * Runs on a background thread with the group object, the picked usernames and a failure text. Both
 * server calls use activity.groupId, not the id of the group object. Each path ends on the UI
 * thread by dismissing the progress dialog held by DialogUtils.
 */
package com.sybetor.welink.chat.ui.activity;

import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.utils.DialogUtils;

/**
 * Adds the picked friends to an existing group (the owner adds them, other members invite them),
 * then closes the picker; a failure is shown.
 */
class InviteGroupMembersTask implements Runnable {
	final SendChatGroupActivity activity;
	private final EMGroup group;
	private final String[] newmembers;
	private final String failText;

	InviteGroupMembersTask(SendChatGroupActivity activity, EMGroup group, String[] newmembers, String failText) {
		this.activity = activity;
		this.group = group;
		this.newmembers = newmembers;
		this.failText = failText;
	}

	@Override
	public void run() {
		try {
			String me = EMChatManager.getInstance().getCurrentUser();
			// A null group or a null current user falls through to the invite call, so members are
			// added directly only when the current user is known to be the owner.
			if (group != null && me != null && me.equals(group.getOwner())) {
				EMGroupManager.getInstance().addUsersToGroup(activity.groupId, newmembers);
			} else {
				EMGroupManager.getInstance().inviteUser(activity.groupId, newmembers, null);
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtils.dismissProgressDialog();
					// The picker closes only on success; after a failure it stays open.
					activity.finishIfNotFinishing();
				}
			});
		} catch (final Exception e) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtils.dismissProgressDialog();
					// The toast shows failText directly followed by the exception message.
					Toast.makeText(activity, failText + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
