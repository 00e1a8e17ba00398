/*
 * On pull-down, sets turnType to -1 and reloads the release detail by the activity's releaseId.
 * Pull-up does nothing.
 */
package com.sybetor.welink.release.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ReleaseDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final ReleaseDetailActivity activity;
    
    ReleaseDetailRefreshListener(ReleaseDetailActivity act) {
        activity = act;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    	// -1 is the value ReleaseDetailPreDrawListener treats as "scroll to top" rather than
    	// "switch tab".
    	activity.turnType = -1;
    	activity.loadReleaseDetail(activity.releaseId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }
}
