/*
 * Tracks where the nearby-friend list stops scrolling. It turns the first visible position into a
 * 1-based page of 20 rows and keeps it in initialPage, which the map handler passes on.
 */
package com.sybetor.welink.search.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.sybetor.welink.utils.LogUtils;

/**
 * 滚动监听，获取滚动的position
 */
class  NearFriendScrollListener implements AbsListView.OnScrollListener {

	final NearFriendActivity nearFriendActivity;

	 NearFriendScrollListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 在滚动停止时，获取listView显示时第一条的position，以及相应的page
			if (scrollState == SCROLL_STATE_IDLE) {
				nearFriendActivity.listPosition = nearFriendActivity.m_listView.getFirstVisiblePosition();

				// Pages hold 20 rows: positions 0 to 19 give page 1, and position 45 gives 45/20+1
				// = 3. For positions below 20, the first branch gives the same value the formula
				// would.
				if (nearFriendActivity.listPosition < 20) {
					nearFriendActivity.initialPage = 1;
				} else {
					nearFriendActivity.initialPage = (nearFriendActivity.listPosition / 20) + 1;
				}
				LogUtils.logErrorWithTag(nearFriendActivity.logTag4, "当前在第几页：" + nearFriendActivity.initialPage + ",屏幕中可见的第一条数据的位置：firstVisiblePostion:" + nearFriendActivity.listPosition);

				View v = nearFriendActivity.m_listView.getChildAt(0);
				// The top offset of the first child is kept alongside listPosition; it is 0 when
				// no child view exists.
				nearFriendActivity.listTopItem = (v == null) ? 0 : v.getTop();
				Log.d(nearFriendActivity.logTag4, "listViewPosition: " + nearFriendActivity.listPosition + "  , listViewTopItem: "
						+ nearFriendActivity.listTopItem);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}
