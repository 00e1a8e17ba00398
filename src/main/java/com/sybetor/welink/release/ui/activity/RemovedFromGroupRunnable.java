/*
 * Handles removed members for the contact listener. If the open chat's id is among them, it shows
 * a toast with that id and the have_you_removed text and closes the chat. In every case it then
 * refreshes the unread badge and conversations and sets the system red point.
 */
package com.sybetor.welink.release.ui.activity;

import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.chat.ui.activity.ChatActivity;

import java.util.List;

class RemovedFromGroupRunnable implements Runnable {

	final MainActivity.ContactListener owner;
	private final List members;

	RemovedFromGroupRunnable(MainActivity.ContactListener owner, List members) {
		this.owner = owner;
		this.members = members;
	}

	@Override
	public void run() {
		String removedText = owner.activity.getResources().getString(
				R.string.have_you_removed);
		// The null check lets this run when no chat screen is open; members is matched against the
		// chat id string.
		if ((ChatActivity.instance != null)
				&& (members.contains(ChatActivity.instance.getChatId()))) {
			Toast.makeText(owner.activity, ChatActivity.instance.getChatId()
					+ removedText, Toast.LENGTH_LONG).show();
			ChatActivity.instance.finish();
		}
		owner.activity.updateUnreadBadge();
		if (owner.activity.chatHistoryFragment != null)
			owner.activity.chatHistoryFragment.refreshConversations();
		MainActivity.setSystemRedPoint(owner.activity, true);
	}
}
