package com.sybetor.welink.attention.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.attention.domain.Attention;
import com.sybetor.welink.attention.ui.activity.AttentionInfoActivity;
import com.sybetor.welink.utils.UnreadCounter;

class MyAttentionInfoClickListener implements View.OnClickListener {
	final MyAttentionFragment.AttentionAdapter holder;
	private final MyAttentionFragment.ViewHolder viewHolder;

	MyAttentionInfoClickListener(MyAttentionFragment.AttentionAdapter holder, MyAttentionFragment.ViewHolder viewHolder) {
		this.holder = holder;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(View v) {
		// The badge hides on every tap, but the page only opens when there are pushed messages.
		viewHolder.redDot.setVisibility(View.GONE);
		Attention attention = viewHolder.attention;
		if(attention.getPushcount()>0){
			// 说明有未读消息
			UnreadCounter.getInstance().clearUnread(attention.getAttentionId(), 2);
			attention.setUnreadCount(0);	
			Intent i = new Intent(holder.fragment.getActivity(), AttentionInfoActivity.class);
			i.putExtra("sid", attention.getAttentionId());
			holder.fragment.startActivity(i);
		}
	}
}
