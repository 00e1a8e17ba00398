/*
 * Replaces the add-tag hint with addTagLayout on the nearby-friend screen. Both visibilities are
 * set outright, so a repeated click changes nothing further.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

/**
 * 点击隐藏添加标签提示、显示添加标签布局的事件监听类
 */
class  NearFriendTipDismissListener implements View.OnClickListener {

	final NearFriendActivity nearFriendActivity;

	 NearFriendTipDismissListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}

	@Override
	public void onClick(View v) {
		nearFriendActivity.showAddTagView.setVisibility(View.GONE);
		nearFriendActivity.addTagLayout.setVisibility(View.VISIBLE);

	}
	}
