/*
 * When the clear dialog is confirmed, shows a progress dialog and sends a request to clear the
 * current account's comments and replies. The activity is passed to sendRequest with tag 1. Cancel
 * does nothing.
 */
package com.sybetor.welink.share.ui.activity;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.setting.media.DialogUtil;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

class ShareNewsClearConfirmListener implements DialogUtil.ConfirmListener {

	final ShareNewsActivity.ClickHandler adapter;

	ShareNewsClearConfirmListener(ShareNewsActivity.ClickHandler adapter) {
		this.adapter = adapter;
	}

	@Override
	public void ok() {
		DialogUtils.showProgressDialog(adapter.activity, "清空", "正在清空中");
		Map<String, String> params = new HashMap<String, String>();
		// The uid comes from UserDataManager's account field, not from UserPrefs.
		params.put("uid", UserDataManager.getInstance().account);
		HttpRequest.sendRequest("share/clearremarkandreply.do",
				params, adapter.activity, 1);
	}

	@Override
	public void cancel() {
	}

}
