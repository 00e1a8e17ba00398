/*
 * Records where the nearby-info list stopped scrolling, keeping the first visible position and its
 * pixel offset on NearByInfo.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;
import android.widget.AbsListView;

 /**
  * listview滚动监听事件
  */

class  NearByScrollListener implements AbsListView.OnScrollListener {

	final NearByInfo nearByInfo;

	 NearByScrollListener(NearByInfo nearByInfo) {
		this.nearByInfo=nearByInfo;
		}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Both values are saved only on idle, not on every scroll frame. topItem is 0 when no
			// child view exists, as with an empty list.
			nearByInfo.firstVisiblePosition = nearByInfo.refreshableListView
					.getFirstVisiblePosition();
			View v = nearByInfo.refreshableListView.getChildAt(0);
			nearByInfo.topItem = (v == null) ? 0 : v.getTop();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	}
