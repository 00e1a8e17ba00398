/*
 * Opens the tag selection screen from the add-tag button in the list header, after a toast. Unlike
 * the other add-tag handler, it leaves showAddTagView as it is.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.setting.ui.activity.SelectTagActivity;
import com.sybetor.welink.utils.ToastUtils;

/**
 * header的添加标签按钮的点击事件
 */

class  NearFriendHeaderTagClickListener implements View.OnClickListener {

	final NearFriendActivity nearFriendActivity;

	 NearFriendHeaderTagClickListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}

	@Override
	public void onClick(View v) {
		ToastUtils.showToast("header的添加标签按钮被点击");
		Intent intent = new Intent(nearFriendActivity,SelectTagActivity.class);
		nearFriendActivity.startActivity(intent);		

	}
	}
