/*
 * Pull-to-refresh handler for MyShareActivity that rewrites the activity's paging fields and then
 * requests share/getpersonshare.do for the activity's uid. The activity is the callback, under
 * request type 0. Pull-down resets to a first window of 20 items; pull-up widens the window by 20.
 */
package com.sybetor.welink.share.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

class MyShareRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final MyShareActivity activity;

	MyShareRefreshListener(MyShareActivity myShareActivity) {
		activity = myShareActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// 加载最新数据
		activity.pageNo = 1;
		activity.offset = 0;
		activity.pageSize = 20;

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", activity.uid);
		paramsMap.put("start", activity.offset + "");
		paramsMap.put("end", activity.pageSize + "");
		HttpRequest.sendRequest("share/getpersonshare.do",
				paramsMap, activity, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 加载更多数据
		activity.offset = activity.pageSize;
		activity.pageSize += 20;
		activity.pageNo = 2;

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", activity.uid);
		paramsMap.put("start", activity.offset + "");
		paramsMap.put("end", activity.pageSize + "");
		HttpRequest.sendRequest("share/getpersonshare.do",
				paramsMap, activity, 0);
	}
}
