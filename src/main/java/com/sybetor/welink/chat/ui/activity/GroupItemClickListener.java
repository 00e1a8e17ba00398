package com.sybetor.welink.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.chat.data.GroupEntity;

/**
 * A tap on a group: with a card to share, ask for a note and share it into the group; otherwise
 * open the group chat.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupsActivity activity;

	GroupItemClickListener(GroupsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In share mode a tap never opens the chat. The position is passed on, and the dialog's
		// listener reads the group back from the list.
		if (activity.shareMessage != null) {
			activity.showShareDialog(position);
			return;
		}
		// Read through the parent, so the position maps correctly when the list is filtered.
		GroupEntity group = (GroupEntity) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
		intent.putExtra("groupId", group.groupid);
		// Started with request code 0.
		activity.startActivityForResult(intent, 0);
	}
}
