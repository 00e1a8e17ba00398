package com.sybetor.welink.attention.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.ui.activity.SameAttentionActivity;

/**
 * Opens the list of users with the same attention; the count is sent as a string, and a null
 * attention count fails there.
 */
class MyAttentionSameClickListener implements View.OnClickListener {
	final MyAttentionFragment.AttentionAdapter holder;
	private final MyAttentionFragment.ViewHolder viewHolder;

	MyAttentionSameClickListener(MyAttentionFragment.AttentionAdapter holder, MyAttentionFragment.ViewHolder viewHolder) {
		this.holder = holder;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		Attention attention = viewHolder.attention;
		Intent i = new Intent(holder.fragment.getActivity(), SameAttentionActivity.class);
		i.putExtra("sid", attention.getAttentionId());
		i.putExtra("category", attention.getCategory());
		i.putExtra("attentionNum", attention.getAttentionNum().toString());
		holder.fragment.startActivity(i);
	}
}
