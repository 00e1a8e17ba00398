/*
 * Fetches from the server the group a message was sent to, and creates or updates the local copy.
 * It then refreshes the group and unread views on the main thread through
 * GroupInfoRefreshRunnable; a failed fetch is only printed.
 */
package com.sybetor.welink.release.ui.activity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

class GroupFetchThread extends Thread {

	final MainActivity activity;
	private final EMMessage message;

	GroupFetchThread(MainActivity activity, EMMessage message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		String groupId = message
				.getTo();
		try {
			EMGroup group = EMGroupManager
					.getInstance().getGroupFromServer(
							groupId);
			EMGroupManager.getInstance()
					.createOrUpdateLocalGroup(group);
			// The refresh must go through runOnUiThread because run executes off the main thread.
			activity.runOnUiThread(new GroupInfoRefreshRunnable(this));
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
}
