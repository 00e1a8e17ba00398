/*
 * Passes the chat SDK's contact username list to MainActivity.mainHandler. It first marks the
 * contact list loaded, then sends a message with what 1 and the list as obj; on error it marks the
 * list not loaded.
 */
package com.sybetor.welink.release.ui.activity;

import android.os.Message;

import com.easemob.EMValueCallBack;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;

import java.util.List;

class ContactListLoadCallback implements EMValueCallBack {

	public void sendUserList(List<String> usernames) {
		BaseChatHelper
				.getInstance().markContactListLoaded();
		// obtainMessage returns a pooled Message already targeted at mainHandler.
		Message msg = MainActivity.mainHandler.obtainMessage();
		msg.what = 1;
		msg.obj = usernames;
		MainActivity.mainHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(Object value) {
		sendUserList((List<String>) value);
	}

	@Override
	public void onError(int error, String errorMsg) {
		BaseChatHelper.getInstance()
				.setContactListLoaded(false);
	}
}
