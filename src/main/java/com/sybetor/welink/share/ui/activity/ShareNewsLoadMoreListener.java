/*
 * Handles a tap on the news list's "load more" control. It enables pulling from both ends with
 * load-more labels, moves the request window forward 20 items, and requests that page with
 * loadMode 2. Afterwards it clears commentMode.
 */
package com.sybetor.welink.share.ui.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;

import java.util.HashMap;
import java.util.Map;

class ShareNewsLoadMoreListener implements View.OnClickListener {

	final ShareNewsActivity.CommentAdapter adapter;

	ShareNewsLoadMoreListener(ShareNewsActivity.CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter.activity.listView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");
		adapter.activity.listView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		// The window slides forward, so start 0 and end 20 become start 20 and end 40.
		adapter.activity.start = adapter.activity.end;
		adapter.activity.end += 20;
		adapter.activity.loadMode = 2;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("start", new StringBuilder(
				String.valueOf(adapter.activity.start)).toString());
		params.put("end", new StringBuilder(
				String.valueOf(adapter.activity.end)).toString());
		// The activity is passed to sendRequest with tag 0, the same tag the refresh listener uses
		// for this endpoint.
		HttpRequest.sendRequest("share/browsereplybyuid.do",
				params, adapter.activity, 0);
		// With commentMode false, a later pull-down asks for a fixed end of 20 rather than one
		// based on the comment count.
		adapter.activity.commentMode = false;
	}
}
