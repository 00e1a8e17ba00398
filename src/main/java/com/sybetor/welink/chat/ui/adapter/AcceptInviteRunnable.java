package com.sybetor.welink.chat.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Button;

import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.chat.data.InviteMessage;

import java.util.HashMap;
import java.util.Map;

class AcceptInviteRunnable implements Runnable {
	final InviteMessageAdapter adapter;
	private final ProgressDialog dialog;
	private final InviteMessage message;
	final String successText;
	private final Button button;

	AcceptInviteRunnable(InviteMessageAdapter adapter, InviteMessage message, ProgressDialog dialog, Button button, String successText) {
		this.adapter = adapter;
		this.message = message;
		this.dialog = dialog;
		this.button = button;
		this.successText = successText;
	}

	@Override
	public void run() {

		// Looper.prepare must precede Looper.loop below. It throws if called twice on one thread,
		// so each accept needs a fresh thread.
		Looper.prepare();
		// Any exception only dismisses the dialog, leaving the button and the stored status
		// unchanged.
		try {

			// No group id means a friend request, sent to the app server, whose reply marks it agreed.
			// Otherwise a group application is accepted through EMGroupManager.
			if (message.getGroupId() == null) {
				// 做自己的添加好友
				Map<String, String> params = new HashMap<String, String>();
				UserDataManager manager = UserDataManager.getInstance();
				String account = manager.account;
				params.put("uid", account);
				params.put("name", message.getFrom());
				HttpRequest.sendRequestNoId("friend/addcontact.do", params, new AddContactCallback(this, dialog, button, message));
			} else {
				// 同意加入群聊
				EMGroupManager.getInstance().acceptApplication(message.getFrom(), message.getGroupId());
				// 更新db
				((Activity) adapter.context).runOnUiThread(new AgreeSuccessRunnable(this, dialog, button, successText, message));
				Looper.myLooper().quit();
			}

		} catch (Exception e) {
			((Activity) adapter.context).runOnUiThread(new DismissDialogRunnable(this, dialog));
			Looper.myLooper().quit();
		}
		// loop() returns once this thread's Looper is quit: at once unless a friend request
		// waits for the server's reply, which quits it.
		Looper.loop();
	}
}
