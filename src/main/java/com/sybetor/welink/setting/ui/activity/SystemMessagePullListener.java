/*
 * Pages system messages for a pull-to-refresh list in windows of ten. Pulling down resets the
 * window to 0..9 and requests with mode 1. Pulling up shifts both bounds by ten and requests with
 * mode 2.
 */
package com.sybetor.welink.setting.ui.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SystemMessagePullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SystemMessageActivity activity;

    SystemMessagePullListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.pageStart = 0;
        activity.pageEnd = 9;
        activity.requestMessages(activity.pageStart, activity.pageEnd, 1);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // For example, after a reset, two pulls up request 10..19 and then 20..29.
        activity.pageStart = activity.pageStart + 10;
        activity.pageEnd = activity.pageEnd + 10;
        activity.requestMessages(activity.pageStart, activity.pageEnd, 2);
    }
}
