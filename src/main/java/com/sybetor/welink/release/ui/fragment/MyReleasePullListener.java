/*
 * Forwards the list's pull-down gesture to a full reload of the user's releases and the pull-up
 * gesture to loading the next page, both on the fragment.
 */
package com.sybetor.welink.release.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyReleasePullListener implements PullToRefreshBase.OnRefreshListener2 {

        final MyReleaseFragment fragment;

        MyReleasePullListener(MyReleaseFragment parent) {
            fragment = parent;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase listViewPullToRefreshBase) {
            fragment.requestMyReleases();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase listViewPullToRefreshBase) {
            fragment.requestMoreReleases();
        }
    }
