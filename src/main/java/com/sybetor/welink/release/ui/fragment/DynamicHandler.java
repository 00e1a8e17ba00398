/*
 * Applies refresh results from the worker thread to the feed screen on the handler's thread: it
 * swaps in the new items, picks the view state and ends the pull-to-refresh animation.
 */
package com.sybetor.welink.release.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sybetor.welink.release.domain.Release;

import java.util.List;

class DynamicHandler extends Handler {

        final ReleaseDynamicFragment fragment;

        DynamicHandler(ReleaseDynamicFragment parent) {
            fragment = parent;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Code 0 is REQUEST_REFRESH, which the fragment passes on as the message code;
                // states 1, 2 and 3 are the fragment's empty, no-network and list states.
                case 0: {
                    //刷新成功
                    if (message.obj != null) {
                        List<Release> releases = (List<Release>) message.obj;
                        fragment.releases.clear();
                        fragment.releases.addAll(releases);
                        if (fragment.releases.size() == 0) {
                            fragment.setViewState(1);//列表为空
                        } else {
                            fragment.setViewState(3);//列表有数据
                        }
                        fragment.adapter.notifyDataSetChanged();
                    } else {//刷新失败,没有网络
                        // A failed refresh shows the no-network state only when nothing is held,
                        // so earlier items stay visible.
                        if (fragment.releases.size() == 0)
                            fragment.setViewState(2);
                    }
                    fragment.listView.onRefreshComplete();
                    break;
                }
            }
        }
    }
