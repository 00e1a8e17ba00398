/*
 * Drives paging of the share feed from pull gestures, keeping the window in the activity's
 * lastPageSize and pageLimit. A pull-down resets the window to 0 to 20 with loadMode 1. A pull-up
 * advances it 20 items with loadMode 2. Both send the same request, keyed by the current user.
 */
package com.sybetor.welink.share.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

class ShareRefreshListener implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

	final ShareActivity activity;

	ShareRefreshListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtils.logInfo("下拉刷新");
		activity.loadMode = 1;
		activity.lastPageSize = 0;
		activity.pageLimit = 20;
		Map<String, String> params = new HashMap<String, String>();
		// activity.currentUser must be set before any pull, or this dereference throws.
		params.put("uid", activity.currentUser.getUserId());
		params.put("start", new StringBuilder(
				String.valueOf(activity.lastPageSize)).toString());
		params.put("end",
				new StringBuilder(String.valueOf(activity.pageLimit))
						.toString());
		HttpRequest.sendRequest("share/dynamicsharetbyuid.do", params,
				activity, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtils.logInfo("上拉加载");
		// The old limit becomes the new start, so 0 to 20 becomes 20 to 40, then 40 to 60.
		activity.lastPageSize = activity.pageLimit;
		activity.pageLimit += 20;
		activity.loadMode = 2;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", activity.currentUser.getUserId());
		params.put("start", new StringBuilder(
				String.valueOf(activity.lastPageSize)).toString());
		params.put("end",
				new StringBuilder(String.valueOf(activity.pageLimit))
						.toString());
		// The activity is passed to sendRequest with tag 0, and loadMode tells it whether this was
		// a refresh or a next page.
		HttpRequest.sendRequest("share/dynamicsharetbyuid.do", params,
				activity, 0);
	}

}
