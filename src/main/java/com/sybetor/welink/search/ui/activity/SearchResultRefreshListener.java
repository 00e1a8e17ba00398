/*
 * Pages the search results on pull-to-refresh by setting the activity's loading flag, checking the
 * network, then calling requestSearchPage with a start index and page size. Pull-down clears
 * releases and asks for 0 and 20; pull-up keeps them and asks from the current count. Either
 * direction searches by selectedKeyword when it is non-blank, and otherwise by area, passing the
 * same sort order and price bounds. Offline, the pull is ended and the no-result layout shows a
 * failure image with a toast.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.R;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

//--上下拉刷新
class SearchResultRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final SearchResultActivity activity;

    SearchResultRefreshListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.loading = true;
        activity.hasNetwork = NetworkUtils.isNetworkAvailable(activity);

        if(activity.hasNetwork){
	        activity.releases.clear();
	        activity.noResultLayout.setVisibility(View.GONE);
	        activity.startIndex = 0;
	        activity.pageSize = 20;
			// A blank selectedKeyword means the search runs by area, so area is passed in the
			// first argument where the keyword would otherwise go.
			if(JsonResponseUtils.isBlank(activity.selectedKeyword)){
                activity.requestSearchPage(activity.area, activity.sortOrder, activity.minPrice, activity.maxPrice,activity.startIndex, activity.pageSize);
			}else{
                activity.requestSearchPage(activity.selectedKeyword, activity.sortOrder, activity.minPrice, activity.maxPrice,activity.startIndex, activity.pageSize);
			}
        }else{
        	activity.pullListView.onRefreshComplete();
        	activity.noResultLayout.setVisibility(View.VISIBLE);
        	activity.failImage.setImageResource(R.drawable.img_loadingfail);
        	ToastUtils.showToast("网络连接不可用，请稍后再试");
        }
    }

    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.loading = false;
        activity.hasNetwork = NetworkUtils.isNetworkAvailable(activity);
        
        if(activity.hasNetwork){
	        activity.noResultLayout.setVisibility(View.GONE);
	        activity.startIndex = activity.releases.size();
	        // With 40 releases loaded, this gives startIndex 40 and pageSize 60, so the second
	        // value grows with the list rather than staying at 20.
	        activity.pageSize = activity.releases.size() + 20;
	        
			if(JsonResponseUtils.isBlank(activity.selectedKeyword)){
                activity.requestSearchPage(activity.area, activity.sortOrder, activity.minPrice, activity.maxPrice, activity.startIndex, activity.pageSize);
			}else{
                activity.requestSearchPage(activity.selectedKeyword, activity.sortOrder, activity.minPrice, activity.maxPrice, activity.startIndex, activity.pageSize);
			}
        }else{
        	activity.pullListView.onRefreshComplete();
        	activity.noResultLayout.setVisibility(View.VISIBLE);
        	activity.failImage.setImageResource(R.drawable.img_loadingfail);
        	ToastUtils.showToast("网络连接不可用，请稍后再试");
        }
    }
}
