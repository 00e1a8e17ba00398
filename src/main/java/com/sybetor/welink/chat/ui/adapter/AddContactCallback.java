/*
 * Handles the app server's reply to accepting a friend request. It quits the calling thread's
 * Looper and closes the progress dialog. On a success reply it posts the agreed-state update to
 * the UI thread, adds the requester's user to the application's contacts and the contact database,
 * and then accepts the invitation through EMChatManager.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.applib.database.ContactDao;
import com.sybetor.welink.chat.data.InviteMessage;
import com.sybetor.welink.chat.data.User;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

//添加好友的回调
class AddContactCallback implements HttpRequest.HttpCallback {
	final AcceptInviteRunnable parent;
	private final InviteMessage message;
	private final ProgressDialog dialog;
	private final Button button;

	AddContactCallback(AcceptInviteRunnable parent, ProgressDialog dialog, Button button, InviteMessage message) {
		this.parent = parent;
		this.dialog = dialog;
		this.button = button;
		this.message = message;
	}

	@Override
	public void httpRequestCallBack(String json, int resultCode) {
		// The reply ends the accept thread's loop. A failed reply leaves the button and the stored
		// status as they were, so the user can agree again.
		Looper.myLooper().quit();
		dialog.dismiss();
		if (!JsonResponseUtils.isSuccess(json)) {
			return;
		}
		((Activity) parent.adapter.context).runOnUiThread(new AgreeSuccessRunnable(parent, dialog, button, parent.successText, message));
		// Runs on the callback's thread rather than the UI thread, and may run before the posted
		// AgreeSuccessRunnable has run.
		button.setTextColor(Color.parseColor("#cbcbcb"));
		// 更新好友列表
		User user = message.user;

		// The in-memory contact list and the contact database both get the same User taken from
		// the invite message.
		WerlinkApplication.getInstance().addContact(user);
		ContactDao dao = new ContactDao(WerlinkApplication.appContext);
		LogUtils.logErrorWithTag("AddContactActivity", "同意好友请求后的回调" + json + " user:nick:" + user.getNick());
		dao.saveContact(user);

		// The chat-server acceptance comes last, so if it throws, the friend is already stored
		// locally and the error is only logged.
		try {
			EMChatManager.getInstance().acceptInvitation(message.getFrom());
		} catch (EaseMobException e1) {
			LogUtils.logErrorWithTag("AddContactActivity", "环信的同意成功失败");
			e1.printStackTrace();
		}
	}
}
