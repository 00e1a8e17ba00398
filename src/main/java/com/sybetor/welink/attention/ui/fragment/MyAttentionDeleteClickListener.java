package com.sybetor.welink.attention.ui.fragment;

import android.view.View;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a one-item popup whose only entry, index 0, leads to deleting this attention.
 */
class MyAttentionDeleteClickListener implements View.OnClickListener {
	final MyAttentionFragment.AttentionAdapter holder;
	private final int position;
	private final Attention attention;

	MyAttentionDeleteClickListener(MyAttentionFragment.AttentionAdapter holder, int position, Attention attention) {
		this.holder = holder;
		this.position = position;
		this.attention = attention;
	}

	@Override
	public void onClick(View v) {
		List<String> items = new ArrayList<String>();
		items.add("删除");
		PopupUtils.showOtherPopup(holder.fragment.getActivity(), items, new MyAttentionDeleteItemClickListener(this, position, attention));
	}
}
