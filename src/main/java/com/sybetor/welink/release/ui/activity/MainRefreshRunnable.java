/*
 * Updates MainActivity's unread badge and reloads the conversation list when the chat history
 * fragment exists.
 */
package com.sybetor.welink.release.ui.activity;

class MainRefreshRunnable implements Runnable {

	final MainActivity activity;

	MainRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateUnreadBadge();
		if (activity.chatHistoryFragment != null)
			activity.chatHistoryFragment.refreshConversations();
	}
}
