package com.sybetor.welink.chat.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

/**
 * Creates the group of the new-group form with the members picked ("newmembers" of the picker
 * result), off the UI thread; then the form closes, or the failure is shown. A public group lets
 * every member invite; otherwise the "members may invite" switch decides.
 */
class CreateGroupTask implements Runnable {
	final NewGroupActivity activity;
	private final Intent data;
	private final String failText;

	CreateGroupTask(NewGroupActivity activity, Intent data, String failText) {
		this.activity = activity;
		this.data = data;
		this.failText = failText;
	}

	@Override
	public void run() {
		// The name is trimmed; the description is kept as typed.
		String groupName = activity.groupNameEdit.getText().toString().trim();
		String desc = activity.introEdit.getText().toString();
		// With no picker result or no "newmembers", the group is created with an empty member
		// array.
		String[] members = data == null ? null : data.getStringArrayExtra("newmembers");
		if (members == null)
			members = new String[0];
		// A checked "public" box always allows invites, whatever the invite switch says.
		boolean allowInvite = activity.publicCheck.isChecked() || activity.memberInviteCheck.isChecked();
		try {
			final EMGroup group = EMGroupManager.getInstance().createPrivateGroup(groupName, desc, members, allowInvite);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.progressDialog.dismiss();
					Intent intent = new Intent(activity, ChatActivity.class);
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", group.getGroupId());
					activity.startActivity(intent);
					// Tells the caller the group was made; the chat has already been started.
					activity.setResult(NewGroupActivity.RESULT_OK);
					activity.finish();
				}
			});
		} catch (final Exception e) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.progressDialog.dismiss();
					// The toast is failText followed directly by the exception message, with no
					// separator.
					Toast.makeText(activity, failText + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
