/*
 * Drives pull-to-refresh on the nearby-friend list by setting currentPage and pageSize on the
 * activity. It then sends nearby/browsenearbyuid.do with the shared user id and coordinates, using
 * request code 1. It relies on the stored networkAvailable flag instead of checking the network
 * again. When offline, it shows the failure layout and a toast, and ends the refresh spinner
 * itself.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.R;
import com.sybetor.welink.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

class  NearFriendRefreshListener implements
	PullToRefreshBase.OnRefreshListener2<ListView> {

	final NearFriendActivity nearFriendActivity;

	 NearFriendRefreshListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		nearFriendActivity.isRefreshing = true;
		// The loaded friends are dropped before the network check, so they are gone even when
		// offline. Paging restarts at start 0 and end 20.
		nearFriendActivity.nearFriends.clear();
		nearFriendActivity.currentPage = 0;
		nearFriendActivity.pageSize = 20;
		if (nearFriendActivity.networkAvailable) {
			nearFriendActivity.failLayout_loading.setVisibility(View.GONE);
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", NearFriendActivity.userId);
			params.put("lat", NearFriendActivity.latitude);
			params.put("lon", NearFriendActivity.longitude);
			// start and end carry currentPage and pageSize, which here count rows rather than
			// pages.
			params.put("start", nearFriendActivity.currentPage + "");
			params.put("end", nearFriendActivity.pageSize + "");
			HttpRequest.sendRequest("nearby/browsenearbyuid.do", params, nearFriendActivity, 1);
		} else {
			nearFriendActivity.failLayout_loading.setVisibility(View.VISIBLE);
			nearFriendActivity.failImg_loading.setImageResource(R.drawable.img_loadingfail);
			nearFriendActivity.showToast("网络连接不可用，请稍后再试");
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull up keeps the loaded friends and asks for the next 20: with 20 loaded, start becomes
		// 20 and end 40.
		nearFriendActivity.isRefreshing = false;
		nearFriendActivity.currentPage = nearFriendActivity.nearFriends.size();
		nearFriendActivity.pageSize = nearFriendActivity.nearFriends.size() + 20;
		if (nearFriendActivity.networkAvailable) {
			nearFriendActivity.failLayout_loading.setVisibility(View.GONE);
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", NearFriendActivity.userId);
			params.put("lat", NearFriendActivity.latitude);
			params.put("lon", NearFriendActivity.longitude);
			params.put("start", nearFriendActivity.currentPage + "");
			params.put("end", nearFriendActivity.pageSize + "");
			HttpRequest.sendRequest("nearby/browsenearbyuid.do", params, nearFriendActivity, 1);
		} else {
			nearFriendActivity.failLayout_loading.setVisibility(View.VISIBLE);
			nearFriendActivity.failImg_loading.setImageResource(R.drawable.img_loadingfail);
			nearFriendActivity.showToast("网络连接不可用，请稍后再试");
			refreshView.onRefreshComplete();
		}
	}

	}
