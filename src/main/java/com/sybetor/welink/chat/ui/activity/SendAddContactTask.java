package com.sybetor.welink.chat.ui.activity;

import android.os.Message;

import com.easemob.chat.EMContactManager;
import com.sybetor.welink.UserDataManager;

/**
 * Sends the friend request (with the typed verification text) through the chat SDK off the UI
 * thread; the result goes to the screen's handler: 1 sent, 2 failed (obj = error text).
 */
class SendAddContactTask implements Runnable {
	final SendAddContactMsgActivity activity;

	SendAddContactTask(SendAddContactMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Obtained from the screen's handler so the result lands on the UI thread; it is sent for
		// both outcomes.
		Message msg = activity.handler.obtainMessage();
		try {
			String reason = activity.contentEdit == null ? "" : activity.contentEdit.getText().toString();
			// A blank text is replaced by a fixed prefix plus the user's own nickname.
			if (reason.trim().length() == 0)
				reason = "我是" + UserDataManager.getInstance().nickName;
			EMContactManager.getInstance().addContact(activity.contactUid, reason);
			msg.what = 1;
		} catch (Exception e) {
			msg.what = 2;
			msg.obj = e.getMessage();
		}
		activity.handler.sendMessage(msg);
	}
}
