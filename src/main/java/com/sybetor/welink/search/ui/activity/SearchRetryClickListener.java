/*
 * Retries the search when clicked. With a network, it resets paging to start 0 and size 20, clears
 * releases, hides the no-result layout, and calls searchResults by keyword or, if the keyword is
 * blank, by area. Without a network, it dismisses the DialogUtils dialog and shows the failure
 * image and a toast.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

import com.sybetor.welink.R;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

//点击重新请求数据
class SearchRetryClickListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchRetryClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.hasNetwork = NetworkUtils.isNetworkAvailable(activity);

        if (activity.hasNetwork) {
            activity.releases.clear();
            activity.startIndex = 0;
            activity.pageSize = 20;
            activity.noResultLayout.setVisibility(View.GONE);

            if (JsonResponseUtils.isBlank(activity.selectedKeyword)) {
                activity.searchResults(activity.area, activity.sortOrder, activity.minPrice,
                        activity.maxPrice, activity.startIndex, activity.pageSize);
            } else {
                activity.searchResults(activity.selectedKeyword, activity.sortOrder,
                        activity.minPrice, activity.maxPrice, activity.startIndex, activity.pageSize);
            }
        } else {
            // This path dismisses the DialogUtils dialog, whereas the refresh listener completes
            // its pull view instead, and it goes through searchResults rather than
            // requestSearchPage.
            DialogUtils.dismissDialog();
            activity.noResultLayout.setVisibility(View.VISIBLE);
            activity.failImage.setImageResource(R.drawable.img_loadingfail);
            ToastUtils.showToast("网络连接不可用，请稍后再试");
        }
    }
}
