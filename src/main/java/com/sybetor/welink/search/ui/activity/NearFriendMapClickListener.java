/*
 * Opens the map distribution screen for the nearby friends. It passes the page last computed by
 * the scroll handler and hands over the loaded list through a static field on
 * MapDistributionActivity.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.map.ui.activity.MapDistributionActivity;
import com.sybetor.welink.utils.LogUtils;

class  NearFriendMapClickListener implements View.OnClickListener {
	final NearFriendActivity nearFriendActivity;

	 NearFriendMapClickListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(nearFriendActivity, MapDistributionActivity.class);
		// 标识从哪里跳转的
		intent.putExtra("distribution_type", 5);
		LogUtils.logErrorWithTag(nearFriendActivity.logTag4, "当前数据在第几页： " + nearFriendActivity.initialPage);
		intent.putExtra("page", nearFriendActivity.initialPage);
		// This assigns the same list object, not a copy, and it is set before startActivity so it
		// is in place when the map screen starts.
		MapDistributionActivity.nearFriends = nearFriendActivity.nearFriends;
		nearFriendActivity.startActivity(intent);
	}
	}
