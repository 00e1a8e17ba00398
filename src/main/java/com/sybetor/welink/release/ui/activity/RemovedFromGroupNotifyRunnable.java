/*
 * Tells the user they were removed from a group. It posts a notification naming the group, whose
 * tap reopens MainActivity with restart type 4. It then refreshes the badge and conversations, and
 * the groups screen when it is on top. Any exception is logged through EMLog and does not reach
 * the caller.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.Intent;

import com.easemob.util.EMLog;
import com.sybetor.welink.chat.domain.receiver.JPushReceiver;
import com.sybetor.welink.chat.ui.activity.GroupsActivity;
import com.sybetor.welink.utils.DialogUtils;

class RemovedFromGroupNotifyRunnable implements Runnable {

	final MainActivity.GroupChangeListener owner;
	private final String groupName;

	RemovedFromGroupNotifyRunnable(MainActivity.GroupChangeListener owner, String groupName) {
		this.owner = owner;
		this.groupName = groupName;
	}

	@Override
	public void run() {
		try {
			Intent contentIntent = new Intent();
			contentIntent.setClass(owner.activity, MainActivity.class);
			contentIntent.putExtra(MainActivity.RESTART_TYPE_KEY, 4);
			JPushReceiver.showNotification(owner.activity, "99999", "群聊", "你已被移除 "
					+ this.groupName + " 群聊", contentIntent);
			owner.activity.updateUnreadBadge();
			if (owner.activity.chatHistoryFragment != null)
				owner.activity.chatHistoryFragment.refreshConversations();
			// The top activity is compared by class name, so GroupsActivity is reloaded only when
			// it is the screen in front.
			if (DialogUtils.getTopActivityName(owner.activity).equals(
					GroupsActivity.class.getName()))
				GroupsActivity.instance.onResume();
		} catch (Exception e) {
			EMLog.e("MainActivity", "refresh exception " + e.getMessage());
		}
	}
}
