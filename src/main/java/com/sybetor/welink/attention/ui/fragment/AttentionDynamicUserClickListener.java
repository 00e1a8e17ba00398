package com.sybetor.welink.attention.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.attention.domain.AttentionDynamic;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

/**
 * Opens the personal page of the user who posted this dynamic, passing only the user name as
 * "name".
 */
class AttentionDynamicUserClickListener implements View.OnClickListener {
	final AttentionDynamicFragment.DynamicAdapter adapter;
	private final AttentionDynamic dynamic;

	AttentionDynamicUserClickListener(AttentionDynamicFragment.DynamicAdapter adapter, AttentionDynamic dynamic) {
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v) {
		// 点击某个cell，记载的是单独某用户的活动页面
		Intent i = new Intent(adapter.fragment.getActivity(), PersonalActivity.class);
		i.putExtra("name", dynamic.getAttentionDynamicUserName());
		adapter.fragment.getActivity().startActivity(i);
	}
}
