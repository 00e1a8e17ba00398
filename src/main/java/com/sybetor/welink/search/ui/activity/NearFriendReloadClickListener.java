/*
 * Retries the nearby-friend request from the failure layout, using the unchanged paging fields and
 * the stored coordinates, and shows a loading dialog meanwhile. It uses the stored
 * networkAvailable flag. When offline, it dismisses any loading dialog, keeps the failure layout
 * shown, stops the radar animation and shows a toast.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

class  NearFriendReloadClickListener implements
	View.OnClickListener {

	final NearFriendActivity nearFriendActivity;

	 NearFriendReloadClickListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}

	@Override
	public void onClick(View v) {
		nearFriendActivity.address_nearFriend.setText("");
		if (nearFriendActivity.networkAvailable) {
			DialogUtils.showLoadingDialog(nearFriendActivity, "拼命加载中", "正在加载…");
			nearFriendActivity.failLayout_loading.setVisibility(View.GONE);
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", NearFriendActivity.userId);
			params.put("lat", NearFriendActivity.latitude);
			params.put("lon", NearFriendActivity.longitude);
			// currentPage and pageSize are sent as they stand, so a retry repeats the last
			// requested range, for example start 20 and end 40 after a pull-up.
			params.put("start", nearFriendActivity.currentPage + "");
			params.put("end", nearFriendActivity.pageSize + "");
			HttpRequest.sendRequest("nearby/browsenearbyuid.do", params, nearFriendActivity, 1);
		} else {
			DialogUtils.dismissLoadingDialog();
			nearFriendActivity.failLayout_loading.setVisibility(View.VISIBLE);
			nearFriendActivity.failImg_loading.setImageResource(R.drawable.img_loadingfail);
			nearFriendActivity.stopRadarAnimation();
			nearFriendActivity.showToast("网络连接不可用，请稍后再试");
		}
	}

	}
