/*
 * Fetches a page of the user's own releases on a worker thread, fills in each release's unread
 * answer count and hands the list to the fragment's handler under the code it was given.
 */
package com.sybetor.welink.release.ui.fragment;

import android.os.Message;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.engine.impl.ReleaseEngineImpl;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.UnreadCounter;

import java.util.List;

class FetchReleasesRunnable implements Runnable {

        final MyReleaseFragment fragment;
        private final int messageWhat;
        private final String url;

        FetchReleasesRunnable(MyReleaseFragment parent, String url, int what) {
            fragment = parent;
            this.url = url;
            messageWhat = what;
        }

        @Override
        public void run() {
            try {
                List<Release> releases = ReleaseEngineImpl.parseMyReleases(url);
                UnreadCounter unreadCounter = UnreadCounter.getInstance();
                if(releases != null && releases.size() > 0){
                    for (Release release : releases) {
                        // User type 1 is the same type AnswerCountListener reacts to; the
                        // counter's value replaces whatever count the parsed release carried.
                        int unReadMoveNum = unreadCounter.getUnreadAnswerCount(release.getReleaseId(), 1);
                        LogUtils.logInfo("未读应答数目：" + unReadMoveNum);
                        release.setNewAnswerNum(unReadMoveNum);
                    }
                }
                // An empty page means there is nothing more to load and triggers a message; a null
                // result skips this but is still posted below.
                if (releases != null && releases.size() == 0) {
                    WerlinkApplication.getInstance().showError("暂无更多加载内容");
                }
                Message message = new Message();
                message.what = messageWhat;
                message.obj = releases;
                fragment.handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
