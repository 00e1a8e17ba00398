/*
 * Tells the user a group was dissolved. It posts a notification whose tap reopens MainActivity
 * with restart type 4. It then refreshes the unread badge and the conversation list, and reloads
 * the groups screen when it is on top.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.Intent;

import com.sybetor.welink.chat.domain.receiver.JPushReceiver;
import com.sybetor.welink.chat.ui.activity.GroupsActivity;
import com.sybetor.welink.utils.DialogUtils;

class GroupDissolvedRunnable implements Runnable {

	final MainActivity.GroupChangeListener owner;
	private final String groupName;

	GroupDissolvedRunnable(MainActivity.GroupChangeListener owner, String groupName) {
		this.owner = owner;
		this.groupName = groupName;
	}

	@Override
	public void run() {
		Intent contentIntent = new Intent();
		contentIntent.setClass(owner.activity, MainActivity.class);
		contentIntent.putExtra(MainActivity.RESTART_TYPE_KEY, 4);
		JPushReceiver.showNotification(owner.activity, "99999", "群聊",
				this.groupName + " 群聊 已被解散", contentIntent);
		owner.activity.updateUnreadBadge();
		if (owner.activity.chatHistoryFragment != null)
			owner.activity.chatHistoryFragment.refreshConversations();
		// GroupsActivity.instance.onResume is called directly to reload that screen, and only when
		// it is the top activity.
		if (DialogUtils.getTopActivityName(owner.activity).equals(
				GroupsActivity.class.getName()))
			GroupsActivity.instance.onResume();
	}
}
