/*
 * Runs the chat helper's contact sync on its own thread, away from the thread that starts it.
 */
package com.sybetor.welink.release.ui.activity;

import com.sybetor.welink.chat.applib.helper.BaseChatHelper;

class ConversationSyncThread extends Thread {

	final MainActivity.ConnectionListener owner;

	ConversationSyncThread(MainActivity.ConnectionListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		BaseChatHelper.getInstance().syncContacts();
	}
}
