/*
 * Handles pull-to-refresh on the NearBySet list by setting startPage and pageSize on the activity
 * and then calling requestNearbyList. It reads the activity's stored networkAvailable flag rather
 * than checking the network again. When offline, both directions show the failure layout and a
 * long toast, and end the refresh themselves.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.R;

/**
 * 下拉刷新、上拉加载事件处理类
 */
class  NearBySetRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final NearBySet nearBySet;

	 NearBySetRefreshListener(NearBySet nearBySet) {
		this.nearBySet=nearBySet;
		}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down empties beanList and asks again for rows 0 to 20. Offline, the loaded rows
		// stay.
		nearBySet.loading = true;
		nearBySet.pageSize = 20;
		nearBySet.startPage = 0;
		if (nearBySet.networkAvailable) {
			nearBySet.beanList.clear();
			nearBySet.adapter.notifyDataSetChanged();
			nearBySet.failLayout.setVisibility(View.GONE);
			nearBySet.requestNearbyList();
		} else {
			nearBySet.failLayout.setVisibility(View.VISIBLE);
			nearBySet.failImage.setImageResource(R.drawable.img_loadingfail);
			Toast.makeText(nearBySet, "网络连接不可用，请稍后再试", Toast.LENGTH_LONG).show();
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull up sets loading to false, unlike pull down, and continues after the loaded rows:
		// with 20 beans loaded, startPage becomes 20 and pageSize 40.
		nearBySet.loading = false;
		nearBySet.startPage = nearBySet.beanList.size();
		nearBySet.pageSize = nearBySet.beanList.size() + 20;
		if (nearBySet.networkAvailable) {
			nearBySet.failLayout.setVisibility(View.GONE);
			nearBySet.requestNearbyList();
		} else {
			nearBySet.failLayout.setVisibility(View.VISIBLE);
			nearBySet.failImage.setImageResource(R.drawable.img_loadingfail);
			Toast.makeText(nearBySet, "网络连接不可用，请稍后再试", Toast.LENGTH_LONG).show();
			refreshView.onRefreshComplete();
		}
	}

	}
