/*
 * Turns pull gestures on the attention list into paged requests to release/browseinfobysid.do.
 * Before each request it writes loadMode, start and end onto the activity, and httpRequestCallBack
 * then uses them to choose between replacing and appending. Both requests use callback tag 0.
 */
package com.sybetor.welink.attention.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener2{

	final AttentionInfoActivity activity;
	
	AttentionRefreshListener(AttentionInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down always resets to the first window, 0–20, and marks the reply as replacing the
		// list.
		activity.loadMode = 1;
		activity.start = 0;
		activity.end = 20;
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", activity.user.getUserId());
		map.put("sid", activity.sid);
		map.put("start", String.valueOf(activity.start));
		map.put("end", String.valueOf(activity.end));
		HttpRequest.sendRequest("release/browseinfobysid.do", map, activity, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The window slides forward by 20 rows, so 0–20 becomes 20–40 and then 40–60.
		activity.start = activity.end;
		activity.end += 20;
		activity.loadMode = 2;
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", activity.user.getUserId());
		map.put("sid", activity.sid);
		map.put("start", String.valueOf(activity.start));
		map.put("end", String.valueOf(activity.end));
		HttpRequest.sendRequest("release/browseinfobysid.do", map, activity, 0);
	}

}
