/*
 * Starts a nearby-friend search when the radar area is clicked, unless firstLoadDone is set, in
 * which case the click is only logged. A search clears the shown address, marks the screen active,
 * and starts the radar animation, the background task and the location listener. It then requests
 * the user's info with request code 2.
 */
package com.sybetor.welink.search.ui.activity;

import android.util.Log;
import android.view.View;

import com.sybetor.welink.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

class  NearFriendRadarClickListener implements
	View.OnClickListener {

	final NearFriendActivity nearFriendActivity;

	 NearFriendRadarClickListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}
	@Override
	public void onClick(View v) {
		Log.d(nearFriendActivity.logTag4, "isTimerCounting：" + NearFriendActivity.firstLoadDone);
		if (NearFriendActivity.firstLoadDone) {
			Log.d(nearFriendActivity.logTag4, "点击雷达等候viewGroup：正在计时，不可点击");
		} else {
			nearFriendActivity.address_nearFriend.setText("");
			Log.d(nearFriendActivity.logTag4, "点击雷达等候viewGroup，位置信息：" + nearFriendActivity.lastQuery);
			// isActive is set before locating starts; the location listener sets it back to false
			// when locating fails or stops.
			nearFriendActivity.isActive = true;
			// 是雷达、定位等图片动画加载
			nearFriendActivity.createRadarAnimation();
			// 开启计时线程
			nearFriendActivity.startBackgroundTask();
			// 开启定位
			nearFriendActivity.startLocationListener();
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", NearFriendActivity.userId);
			HttpRequest.sendRequest("user/getinfo.do", params, nearFriendActivity, 2);
		}
	}
	}
