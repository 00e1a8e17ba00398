package com.sybetor.welink.attention.ui.fragment;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.setting.media.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * On confirm, asks the server to delete the attention by "sid" and records its id on the fragment
 * for the response with request code 0.
 */
class MyAttentionDeleteConfirmListener implements DialogUtil.ConfirmListener {
	final MyAttentionDeleteItemClickListener parent;
	private final Attention attention;

	@Override
	public void cancel() {
		;
	}

	MyAttentionDeleteConfirmListener(MyAttentionDeleteItemClickListener parent, Attention attention) {
		this.parent = parent;
		this.attention = attention;
	}

	@Override
	public void ok() {
		UserPrefs instance = UserPrefs.getInstance(parent.parent.holder.fragment.getActivity());
		Map<String, String> map = new HashMap<String, String>();
		// toString() runs before the equality check, so a null id fails on this line rather than
		// reaching the empty-string fallback.
		String str = attention.getAttentionId().toString();
		map.put("uid", instance.getUserId());
		map.put("sid", str.equals(null) ? "" : str);
		HttpRequest.sendRequest("focus/delsett.do", map, parent.parent.holder.fragment, 0);
		// Set after the request is sent, so it relies on the response arriving later on the same
		// thread.
		parent.parent.holder.fragment.attentionId = attention.getAttentionId();
	}
}
