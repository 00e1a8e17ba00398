/*
 * Sends pull-to-refresh gestures on the forward list to getForwardList for the current release.
 * Pulling down reloads from the start, and pulling up fetches the next page.
 */
package com.sybetor.welink.release.ui.view;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ForwardRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final ForwardView view;
	
	ForwardRefreshListener(ForwardView view) {
		this.view = view;
	}
		
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		view.getForwardList(view.mRelease.getReleaseId(), 0, 20, 0);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With 40 items loaded this requests 40 to 60 with mode 1, while a pull down always
		// requests 0 to 20 with mode 0.
		view.getForwardList(view.mRelease.getReleaseId(), view.list.size(), view.list.size() + 20, 1);
	}
	
}
