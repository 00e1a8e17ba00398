/*
 * Reacts to location results for the nearby-friend screen. onStart reads the saved position into
 * the activity's shared latitude and longitude strings, and its area into lastQuery. A non-blank
 * area is shown in both address views, and the nearby list is then requested with the current
 * paging fields and request code 1. A blank area, and any onStop, end the search: the radar stops,
 * a failure toast appears, and both LocationHelper.started and isActive are cleared.
 */
package com.sybetor.welink.search.ui.activity;

import android.util.Log;

import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.map.domain.callback.LocationCallback;
import com.sybetor.welink.utils.JsonResponseUtils;

import java.util.HashMap;
import java.util.Map;

/*
 * 位置信息监听接口回调
 */
class  NearFriendLocationListener implements LocationCallback {

	final NearFriendActivity nearFriendActivity;
	 NearFriendLocationListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}
	@Override
	public void onStart() {
		nearFriendActivity.position = LocationHelper.getSavedPosition();
		// The coordinates are turned into strings because the request maps take string values.
		// They are static on NearFriendActivity, so the refresh and reload handlers reuse them.
		NearFriendActivity.latitude = nearFriendActivity.position.getLatitude() + "";
		NearFriendActivity.longitude = nearFriendActivity.position.getLongitude() + "";
		nearFriendActivity.lastQuery = nearFriendActivity.position.getArea();
		Log.d(nearFriendActivity.logTag4, "myAddress---" + nearFriendActivity.lastQuery);
		if (!JsonResponseUtils.isBlank(nearFriendActivity.lastQuery)) {
			nearFriendActivity.address_nearFriend.setText(nearFriendActivity.lastQuery);
			nearFriendActivity.address.setText(nearFriendActivity.lastQuery);
			// 获取周边好友列表
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", NearFriendActivity.userId);
			params.put("lat", NearFriendActivity.latitude);
			params.put("lon", NearFriendActivity.longitude);
			// Requests the nearby page at the fix just saved.
			params.put("start", nearFriendActivity.currentPage + "");
			params.put("end", nearFriendActivity.pageSize + "");
			HttpRequest.sendRequest("nearby/browsenearbyuid.do", params, nearFriendActivity, 1);
		} else {
			nearFriendActivity.stopRadarAnimation();
			nearFriendActivity.showToast("定位失败，请点击屏幕重试");	
			LocationHelper.started = false;	
			nearFriendActivity.isActive = false;
		}
	}
	@Override
	public void onStop() {
		nearFriendActivity.stopRadarAnimation();
		nearFriendActivity.showToast("定位失败，请点击屏幕重试");
		LocationHelper.started = false;
		nearFriendActivity.isActive = false;
	}

	}
