/*
 * Gives a view a click handler whose onClick body is empty, so a click on that view has no effect
 * on NearFriendActivity.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

/**
 * 点击事件，不做任何处理
 */

class  NearFriendEmptyClickListener implements View.OnClickListener {

	final NearFriendActivity nearFriendActivity;

	 NearFriendEmptyClickListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}

	@Override
	public void onClick(View v) {
	}
	}
