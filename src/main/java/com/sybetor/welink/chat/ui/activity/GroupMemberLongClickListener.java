package com.sybetor.welink.chat.ui.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;

/**
 * Long press on a member cell (owner only, not on himself): asks to move the member into the
 * group's blacklist; the answer comes back as REQUEST_MOVE_BLACKLIST (40), which starts
 * BlockUserTask for pendingName.
 */
class GroupMemberLongClickListener implements View.OnLongClickListener {
	private static final int REQUEST_MOVE_BLACKLIST = 40;
	final GroupDetailsActivity.GroupDetailsMemberAdapter adapter;
	private final String username;
	private final String confirmText;

	GroupMemberLongClickListener(GroupDetailsActivity.GroupDetailsMemberAdapter adapter, String username, String confirmText) {
		this.adapter = adapter;
		this.username = username;
		this.confirmText = confirmText;
	}

	@Override
	public boolean onLongClick(View v) {
		GroupDetailsActivity activity = adapter.activity;
		String me = EMChatManager.getInstance().getCurrentUser();
		// No current user, or the user's own cell: the press is consumed with no action, so no
		// click follows it.
		if (me == null || me.equals(username))
			return true;
		// Only the owner gets the confirmation. The name is kept in pendingName because the dialog
		// result carries no name.
		if (activity.group != null && me.equals(activity.group.getOwner())) {
			activity.pendingName = username;
			Intent intent = new Intent(activity, AlertDialog.class);
			intent.putExtra("msg", confirmText);
			intent.putExtra("cancel", true);
			activity.startActivityForResult(intent, REQUEST_MOVE_BLACKLIST);
			return true;
		}
		// Not consumed, so the press falls through to the click listener and the profile opens.
		return false;
	}
}
