/*
 * Refreshes MainActivity after a group change. It updates the unread badge and reloads
 * conversations when the history fragment exists. It also calls GroupsActivity's onResume when
 * that screen is on top, so it reloads.
 */
package com.sybetor.welink.release.ui.activity;

import com.sybetor.welink.chat.ui.activity.GroupsActivity;
import com.sybetor.welink.utils.DialogUtils;

class GroupsRefreshRunnable implements Runnable {

	final MainActivity.GroupChangeListener owner;

	GroupsRefreshRunnable(MainActivity.GroupChangeListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.updateUnreadBadge();
		if (owner.activity.chatHistoryFragment != null)
			owner.activity.chatHistoryFragment.refreshConversations();
		if (DialogUtils.getTopActivityName(owner.activity).equals(
				GroupsActivity.class.getName()))
			GroupsActivity.instance.onResume();
	}
}
