/*
 * Applies results from the worker runnables to the my-releases screen on the handler's thread,
 * telling a full refresh (code 2) from a page appended by load-more (code 3).
 */
package com.sybetor.welink.release.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.utils.LogUtils;

import java.util.List;

class MyReleaseHandler extends Handler {

        final MyReleaseFragment fragment;

        MyReleaseHandler(MyReleaseFragment parent) {
            fragment = parent;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2: {//刷新
                    List<Release> releases = (List<Release>) message.obj;
                    // Any non-null list, even an empty one, replaces the fragment's list reference
                    // and shows state 3; null keeps the old items and shows state 2 only when none
                    // are held.
                    if (releases != null) {
                        fragment.updateViewState(3);
                        fragment.releases = releases;
                        fragment.adapter.notifyDataSetChanged();
                    } else if (fragment.releases.size() == 0)
                        fragment.updateViewState(2);
                    LogUtils.logInfo("ui开始更新");
                    fragment.listView.onRefreshComplete();
                    return;
                }
                case 3: {//加载更多
                    List<Release> releases = (List<Release>) message.obj;
                    // Only a non-empty page is appended; in every case the refresh indicator is
                    // closed so the list can be pulled again.
                    if (releases != null && releases.size() > 0) {
                        fragment.releases.addAll(releases);
                        fragment.adapter.notifyDataSetChanged();
                    }
                    fragment.listView.onRefreshComplete();
                    return;
                }
                default:
                    return;
            }

        }
    }
