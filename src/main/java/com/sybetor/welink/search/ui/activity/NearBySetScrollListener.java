/*
 * Keeps the NearBySet list's scroll spot on the activity each time scrolling stops.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;
import android.widget.AbsListView;

 /**
  * listView滚动监听
  */

class  NearBySetScrollListener implements AbsListView.OnScrollListener {
	final NearBySet nearBySet;

	 NearBySetScrollListener(NearBySet nearBySet) {
		this.nearBySet=nearBySet;
		}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Saves the first visible position and the top offset of the first child. topPosition
			// is 0 when the list has no child view.
			nearBySet.firstVisiblePosition = nearBySet.listView.getFirstVisiblePosition();
			View v = nearBySet.listView.getChildAt(0);
			nearBySet.topPosition = (v == null) ? 0 : v.getTop();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
	}

	}
