/*
 * When the result list stops scrolling, works out which 20-item page the first visible row falls
 * on and the pixel offset of the top child, and stores both on the activity.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import com.sybetor.welink.utils.LogUtils;

class PageScrollListener implements AbsListView.OnScrollListener {
	final SearchResultActivity activity;

	PageScrollListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * A scrollState of 0 is AbsListView's idle state, so the work below runs only once scrolling
	 * has come to rest.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滑动时
		if (scrollState == 0) {
			LogUtils.logErrorWithTag(activity.TAG, "滑动状态方法进来了");
			activity.page = 0;
			// 获取第一个可见条目的位置
			activity.firstVisiblePosition = activity.listView.getFirstVisiblePosition();

			if (activity.firstVisiblePosition < 20) {
				activity.page = 1;
			} else {
				// Positions 0-19 are page 1 and 20-39 are page 2; for example, position 45 gives
				// 45/20+1 = 3. The branch above yields the same page 1 for positions under 20.
				activity.page = activity.firstVisiblePosition / 20 + 1;
			}

			LogUtils.logErrorWithTag(activity.TAG, "当前在第几页：" + activity.page
					+ ",屏幕中可见的第一条数据的位置：firstVisiblePostion:" + activity.firstVisiblePosition);

			// 记录滑动的参数
			View v = activity.listView.getChildAt(0);
			activity.topItemOffset = (v == null) ? 0 : v.getTop();
		}
	}
}
