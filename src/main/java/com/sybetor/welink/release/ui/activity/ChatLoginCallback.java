/*
 * Reports the chat login outcome to the chat helper. Success marks it logged in, starts a contact
 * sync and posts an empty message with what 2 to MainActivity.mainHandler. Failure only clears the
 * flag, and progress is ignored.
 */
package com.sybetor.welink.release.ui.activity;

import com.easemob.EMCallBack;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;

class ChatLoginCallback implements EMCallBack {
	@Override
	public void onSuccess() {
		BaseChatHelper.getInstance().setLoggedIn(true);
		if (BaseChatHelper.getInstance().isLoggedIn())
			BaseChatHelper.getInstance().syncContacts();
		MainActivity.mainHandler.sendEmptyMessage(2);
	}

	@Override
	public void onError(int code, String message) {
		BaseChatHelper.getInstance().setLoggedIn(false);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
