/*
 * Drives pull-to-refresh paging for the same-tag list by setting the activity's loading flag and
 * startPage/pageSize window, then calling requestData when the network is available. Pull-down
 * resets the window to 0 and 20 and clears beanList. Pull-up sets startPage to the bean count and
 * pageSize to that count plus 20. When offline, the pull ends at once with a toast.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.R;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

//--上下拉刷新
class SameTagRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final SameTagActivity activity;
    
    SameTagRefreshListener(SameTagActivity sameTagActivity) {
        activity = sameTagActivity;
    }

    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.loading=true;
        LogUtils.logErrorWithTag(activity.TAG, "执行下拉刷新");
        activity.startPage = 0;
        activity.pageSize = 20;
        
        activity.networkAvailable = NetworkUtils.isNetworkAvailable(activity);
        
        if(activity.networkAvailable){
        	// Clearing happens only after the network check passes, so an offline pull-down keeps
        	// the old beans in beanList.
        	activity.beanList.clear();
        	activity.failLayout.setVisibility(View.GONE);
        	activity.requestData();
        }else{
        	activity.failLayout.setVisibility(View.VISIBLE);
        	activity.failImage.setImageResource(R.drawable.img_loadingfail);
        	ToastUtils.showToast("网络连接不可用，请稍后再试");
        	refreshView.onRefreshComplete();
        }
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    	activity.loading=false;
    	activity.startPage=activity.beanList.size();
    	// With 20 beans loaded, this gives startPage 20 and pageSize 40.
    	activity.pageSize = activity.beanList.size()+20;
    	
    	activity.networkAvailable = NetworkUtils.isNetworkAvailable(activity);
    	
    	if(activity.networkAvailable){
    		activity.failLayout.setVisibility(View.GONE);
    		activity.requestData();
    	}else{
    		activity.failLayout.setVisibility(View.GONE);
    		ToastUtils.showToast("网络连接不可用，请稍后再试");
    		refreshView.onRefreshComplete();
    	}
    }
}
