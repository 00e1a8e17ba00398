/*
 * Handles both pull directions on the campaigns list by setting the activity's refreshing flag and
 * start/end window, then calling requestCampaigns only when the network is available. Pull-down
 * clears the list and resets the window to 0..20, while pull-up keeps the list and asks for the
 * next 20 after what is loaded. Without a network, the pull is ended at once with a toast.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.R;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

class MarketingRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final MarketingCampaigns activity;

    MarketingRefreshListener(MarketingCampaigns activity) {
		this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.refreshing = true;
		activity.campaigns.clear();
		activity.start = 0;
		activity.end = 20;
		
		activity.networkAvailable = NetworkUtils.isNetworkAvailable(activity.getApplicationContext());

		if(activity.networkAvailable){
			activity.failLayout.setVisibility(View.GONE);
			activity.requestCampaigns();
		}else{
			// Only the pull-down path shows the failure layout, because its list has already been
			// cleared above.
			activity.failLayout.setVisibility(View.VISIBLE);
			activity.failImage.setImageResource(R.drawable.img_loadingfail);
			ToastUtils.showToast("网络连接不可用，请稍后再试");
			refreshView.onRefreshComplete();
		}
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.refreshing = false;
		activity.start = activity.campaigns.size();
		// With 40 campaigns loaded, this gives start 40 and end 60.
		activity.end = activity.campaigns.size() + 20;
		
		activity.networkAvailable = NetworkUtils.isNetworkAvailable(activity.getApplicationContext());

		if(activity.networkAvailable){
			activity.failLayout.setVisibility(View.GONE);
			activity.requestCampaigns();
		}else{
			activity.failLayout.setVisibility(View.GONE);
			ToastUtils.showToast("网络连接不可用，请稍后再试");
			refreshView.onRefreshComplete();
		}
    }
}
