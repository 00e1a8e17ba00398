/*
 * Maps the feed list's two pull gestures to the fragment: pulling down reloads the first page,
 * pulling up requests the page after the items already loaded.
 */
package com.sybetor.welink.release.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DynamicPullListener implements PullToRefreshBase.OnRefreshListener2 {

        final ReleaseDynamicFragment fragment;

        DynamicPullListener(ReleaseDynamicFragment parent) {
            fragment = parent;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            fragment.refreshReleases();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            fragment.loadMoreReleases();
        }
    }
