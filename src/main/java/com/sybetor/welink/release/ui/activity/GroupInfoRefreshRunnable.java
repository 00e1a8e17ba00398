/*
 * Runs after GroupFetchThread stores a group locally. It reloads the groups screen if an instance
 * exists and refreshes MainActivity's unread display.
 */
package com.sybetor.welink.release.ui.activity;

import com.sybetor.welink.chat.ui.activity.GroupsActivity;

class GroupInfoRefreshRunnable implements Runnable {

	final GroupFetchThread outer;

	GroupInfoRefreshRunnable(GroupFetchThread outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if (GroupsActivity.instance != null)
			GroupsActivity.instance
					.refreshGroups();
		outer.activity.refreshUnreadUi();
	}
}
