/*
 * Refuses a friend invitation from one user through EMChatManager on its own thread, keeping the
 * network call off the caller's thread. A failure is only printed.
 */
package com.sybetor.welink.chat.ui.adapter;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

class RefuseInvitationThread extends Thread {
	final InviteMessageAdapter adapter;
	private final String username;

	RefuseInvitationThread(InviteMessageAdapter adapter, String username) {
		super();
		this.adapter = adapter;
		this.username = username;
	}

	@Override
	public void run() {
		try {
			EMChatManager.getInstance().refuseInvitation(username);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
}
