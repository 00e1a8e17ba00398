/*
 * Drives paging of the reply news list from pull gestures; the start, end and loadMode values live
 * on the activity. A pull-down restarts the window at 0 with loadMode 1. A pull-up advances the
 * window by 20 with loadMode 2. Each gesture sends the same request with the current window.
 */
package com.sybetor.welink.share.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.login.domain.UserPrefs;

import java.util.HashMap;
import java.util.Map;

class ShareNewsRefreshListener implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

	final ShareNewsActivity activity;

	ShareNewsRefreshListener(ShareNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMode = 1;
		activity.start = 0;
		// In comment mode, end follows the stored comment count but is capped: a count of 7 gives
		// end 7, and a count of 35 gives end 19.
		if (activity.commentMode) {
			if (UserPrefs.getInstance().getCommentNum() < 20) {
				activity.end = UserPrefs.getInstance().getCommentNum();
			} else {
				activity.end = 19;
			}
		} else {
			// Outside comment mode the first window always runs from 0 to 20.
			activity.end = 20;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("start", new StringBuilder(String.valueOf(activity.start))
				.toString());
		params.put("end", new StringBuilder(String.valueOf(activity.end))
				.toString());
		HttpRequest.sendRequest("share/browsereplybyuid.do",
				params, activity, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The new start is the old end: for example, 20 to 40 becomes 40 to 60.
		activity.start = activity.end;
		activity.end += 20;
		activity.loadMode = 2;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("start", new StringBuilder(String.valueOf(activity.start))
				.toString());
		params.put("end", new StringBuilder(String.valueOf(activity.end))
				.toString());
		HttpRequest.sendRequest("share/browsereplybyuid.do",
				params, activity, 0);
	}

}
