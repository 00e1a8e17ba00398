/*
 * Built per share dialog with the tapped row, the note field and the dialog. On click it reads the
 * group back from the activity's list, sends the card and then any note to that group, and
 * replaces the group list with the group chat.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sybetor.welink.chat.data.GroupEntity;
import com.sybetor.welink.chat.session.MessageSender;

/**
 * "Share" in the share dialog of the group list: sends the card into the group, then the note if
 * one was typed, and opens the group chat.
 */
class CreateGroupClickListener implements View.OnClickListener {
	final GroupsActivity activity;
	private final int position;
	private final EditText noteEdit;
	private final AlertDialog dialog;

	CreateGroupClickListener(GroupsActivity activity, int position, EditText noteEdit, AlertDialog dialog) {
		this.activity = activity;
		this.position = position;
		this.noteEdit = noteEdit;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ListView list = (ListView) activity.findViewById(com.sybetor.welink.R.id.list);
		// The row is looked up again when Share is tapped, using the position stored when the
		// dialog opened.
		GroupEntity group = (GroupEntity) list.getItemAtPosition(position);
		MessageSender.sendShareMessage(group.groupid, activity.shareMessage, MessageSender.CHAT_TYPE_GROUP);
		String note = noteEdit.getText().toString();
		// A note of only spaces is not sent; any other note is sent with its spaces kept.
		if (!TextUtils.isEmpty(note.trim()))
			MessageSender.sendTextMessage(note, MessageSender.CHAT_TYPE_GROUP, group.groupid);
		dialog.dismiss();
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
		intent.putExtra("groupId", group.groupid);
		activity.startActivity(intent);
		// Finishing the group list means Back from the group chat does not return to the picker.
		activity.finish();
	}
}
