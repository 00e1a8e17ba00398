/*
 * Reloads the first page of an AttentionDynamicFragment when clicked: shows a loading dialog, sets
 * needClearCache, switches loadMode to 1 and resets the range to 0 and 20, then requests
 * focus/dynamicsettbyuid.do with the fragment as callback and apiType 0.
 */
package com.sybetor.welink.attention.ui.fragment;

import android.view.View;

import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击后重新加载第一页
 * 
 */
class RefreshClickListener implements View.OnClickListener {
	final AttentionDynamicFragment fragment;

	RefreshClickListener(AttentionDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		DialogUtils.showLoadingDialog(this.fragment.getActivity(), "", "正在加载.....");
		this.fragment.needClearCache = true;
		this.fragment.loadMode = 1;
		this.fragment.pageOffset = 0;
		this.fragment.pageSize = 20;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", this.fragment.loginUser.getUserId());
		params.put("start", this.fragment.pageOffset + "");
		params.put("end", this.fragment.pageSize + "");
		HttpRequest.sendRequest("focus/dynamicsettbyuid.do", params, this.fragment, 0);
	}
}
