/*
 * Reloads the contact list activity's blacklist usernames from the chat library, then refreshes
 * the screen so the refresh sees the new list.
 */
package com.sybetor.welink.chat.ui.activity;

import com.easemob.chat.EMContactManager;

	class BlacklistLoadRunnable
		implements Runnable
	{

		public void run()
		{
			loader.activity.blackList = EMContactManager.getInstance().getBlackListUsernames();
			loader.activity.refresh();
		}

		final ContactlistActivity.BlackListSyncListener loader;

		BlacklistLoadRunnable(ContactlistActivity.BlackListSyncListener loader)
		{
			this.loader = loader;
		}
	}
