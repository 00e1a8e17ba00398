/*
 * Drives pull-to-refresh on the nearby-info list by setting the paging fields on NearByInfo and
 * then calling its requestNearbyInfo. Pull down resets to the first page, and pull up asks for the
 * next 20 rows after those already loaded. Both directions recheck connectivity first; when
 * offline, they end the refresh spinner themselves.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.R;
import com.sybetor.welink.utils.network.NetworkUtils;
import com.sybetor.welink.utils.ToastUtils;

class  NearByRefreshListener implements
	PullToRefreshBase.OnRefreshListener2<ListView> {

	final NearByInfo nearByInfo;

	 NearByRefreshListener(NearByInfo nearByInfo) {
		this.nearByInfo=nearByInfo;
		}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down restarts from the first row: start 0, pageSize 20, list emptied before the
		// request. Offline, the loaded rows stay.
		nearByInfo.refreshing = true;
		nearByInfo.start = 0;
		nearByInfo.pageSize = 20;
		nearByInfo.networkAvailable = NetworkUtils.isNetworkAvailable(nearByInfo);
		if (nearByInfo.networkAvailable) {
			nearByInfo.items.clear();
			nearByInfo.adapter.notifyDataSetChanged();
			nearByInfo.failLayout.setVisibility(View.GONE);
			nearByInfo.requestNearbyInfo();
		} else {
			nearByInfo.failLayout.setVisibility(View.VISIBLE);
			nearByInfo.failImage.setImageResource(R.drawable.img_loadingfail);
			ToastUtils.showToast("网络连接不可用，请稍后再试");
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull up asks for rows from the current count up to 20 more; with 40 rows loaded, start
		// is 40 and pageSize is 60.
		nearByInfo.refreshing = false;
		nearByInfo.start = nearByInfo.items.size();
		nearByInfo.pageSize = nearByInfo.items.size() + 20;
		nearByInfo.networkAvailable = NetworkUtils.isNetworkAvailable(nearByInfo);
		if (nearByInfo.networkAvailable) {
			nearByInfo.failLayout.setVisibility(View.GONE);
			nearByInfo.requestNearbyInfo();
		} else {
			// Offline pull-up keeps the failure layout hidden so the loaded rows stay in view, and
			// only a toast is shown.
			nearByInfo.failLayout.setVisibility(View.GONE);
			ToastUtils.showToast("网络连接不可用，请稍后再试");
			refreshView.onRefreshComplete();
		}
	}

	}
