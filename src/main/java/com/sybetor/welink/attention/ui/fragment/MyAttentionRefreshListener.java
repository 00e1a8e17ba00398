package com.sybetor.welink.attention.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages are 20 items wide: a pull-down resets to [0,20] in load mode 1, and each pull-up shifts
 * the window, for example [20,40] then [40,60], in load mode 2.
 */
class MyAttentionRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final MyAttentionFragment fragment;

	MyAttentionRefreshListener(MyAttentionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.loadMode = 1;
		fragment.start = 0;
		fragment.end = 20;
		Map<String, String> map = new HashMap<String, String>();
		// 获取前20条数据
		map.put("uid", fragment.user.getUserId());
		map.put("start", fragment.start + "");
		map.put("end", fragment.end + "");
		// 获取前20条数据
		HttpRequest.sendRequest("focus/mysett.do", map, fragment, 1);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 上拉加载，获取20条后的数据
		fragment.start = fragment.end;
		fragment.end = fragment.end + 20;
		fragment.loadMode = 2;
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", fragment.user.getUserId());
		map.put("start", fragment.start + "");
		map.put("end", fragment.end + "");
		HttpRequest.sendRequest("focus/mysett.do", map, fragment, 1);
	}
}
