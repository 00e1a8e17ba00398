/*
 * Receives the chat SDK's blacklist result. On success it saves the list into EMContactManager and
 * marks the blacklist loaded in the chat helper; on error it marks it not loaded.
 */
package com.sybetor.welink.release.ui.activity;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMContactManager;
import com.sybetor.welink.chat.applib.helper.BaseChatHelper;

import java.util.List;

class BlackListCallback implements EMValueCallBack {

	public void applyBlackList(List<String> list) {
		EMContactManager.getInstance().saveBlackList(list);
		BaseChatHelper.getInstance().setBlackListLoaded(true);
	}

	@Override
	public void onSuccess(Object value) {
		// The value is cast without a check, so it must be a List of usernames.
		applyBlackList((List<String>) value);
	}

	@Override
	public void onError(int code, String message) {
		BaseChatHelper
				.getInstance().setBlackListLoaded(false);
	}
}
