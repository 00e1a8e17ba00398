/*
 * The adapter builds one listener per member cell, passing the member's username and the three
 * texts it may show. A click reads the adapter's deleteMode flag and its activity. In delete mode
 * the click refuses the current user and a missing network; otherwise removeMember shows a
 * progress dialog, does the server work on a new thread and posts the outcome back to the UI
 * thread. Without delete mode the profile screen opens by name.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.NetUtils;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

/**
 * Tap on a member cell of the group details. In delete mode (owner) the member is removed from the
 * group and the group told; the owner cannot remove himself. Otherwise the member's profile opens.
 */
class GroupMemberClickListener implements View.OnClickListener {
	final GroupDetailsActivity.GroupDetailsMemberAdapter adapter;
	private final String username;
	private final String notDeleteMyself;
	private final String removingText;
	private final String failedText;

	GroupMemberClickListener(GroupDetailsActivity.GroupDetailsMemberAdapter adapter, String username,
			String notDeleteMyself, String removingText, String failedText) {
		this.adapter = adapter;
		this.username = username;
		this.notDeleteMyself = notDeleteMyself;
		this.removingText = removingText;
		this.failedText = failedText;
	}

	@Override
	public void onClick(View v) {
		final GroupDetailsActivity activity = adapter.activity;
		if (adapter.deleteMode) {
			// The refusal is shown by starting the AlertDialog activity with the text under "msg",
			// so nothing is removed or sent.
			if (EMChatManager.getInstance().getCurrentUser().equals(username)) {
				activity.startActivity(new Intent(activity, AlertDialog.class).putExtra("msg", notDeleteMyself));
				return;
			}
			if (!NetUtils.hasNetwork(activity.getApplicationContext())) {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
				return;
			}
			removeMember(activity);
		} else {
			Intent intent = new Intent(activity, PersonalActivity.class);
			intent.putExtra("name", username);
			activity.startActivity(intent);
		}
	}

	private void removeMember(final GroupDetailsActivity activity) {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(removingText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().removeUserFromGroup(activity.groupId, username);
					// The name in the removal notice prefers the member's note, then the nickname,
					// then the username. An empty note is skipped: note "" and nick "Sam" give
					// "Sam"; with no cached user the username is used.
					User user = activity.userMap == null ? null : activity.userMap.get(username);
					String nick = user == null ? username
							: (user.note != null && user.note.length() > 0 ? user.note
									: (user.getNick() != null ? user.getNick() : username));
					MessageSender.sendMemberNotice(MessageSender.buildRemovedText(nick), activity.groupId);
					// deleteMode is cleared only after a successful removal and notice, and it is
					// cleared on this worker thread. After a failure the cells stay in delete
					// mode.
					adapter.deleteMode = false;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							activity.refreshMembers();
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							// The toast shows failedText directly followed by the exception
							// message.
							Toast.makeText(activity.getApplicationContext(), failedText + e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
}
