/*
 * Performs a pull-down refresh of the user's own releases off the main thread: it parses the
 * reply, replaces the cached own-release rows when the reply has items, applies unread answer
 * counts and posts the list to the fragment's handler.
 */
package com.sybetor.welink.release.ui.fragment;

import android.os.Message;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.database.DatabaseHelper;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.engine.impl.ReleaseEngineImpl;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.UnreadCounter;

import java.util.List;

class RefreshReleasesRunnable implements Runnable {

        final MyReleaseFragment fragment;
        private final int messageWhat;
        private final String url;

        RefreshReleasesRunnable(MyReleaseFragment parent, String u, int w) {
            fragment = parent;
            url = u;
            messageWhat = w;
        }

        @Override
        public void run() {
            try {
                LogUtils.logInfo("开始下拉刷新");
                List<Release> releases = ReleaseEngineImpl.parseMyReleases(url);

                //更新本地数据库
                DatabaseHelper databaseHelper = new DatabaseHelper(fragment.getActivity());
                String account = UserDataManager.getInstance().account;

                if (releases != null && releases.size() > 0) {
                    // Own releases are this account's rows with an empty otherUsername, the
                    // complement of the feed rows DynamicRefreshRunnable rewrites; a null or empty
                    // reply leaves the cache untouched.
                    int deleteNum = databaseHelper.delete("release", "username = ? and otherUsername = ?", new String[]{account, ""});
                    LogUtils.logInfo("删除了" + deleteNum + "条本地我的发布");
                    for(Release release : releases){
                        long insertedRows = databaseHelper.insert("release", null, Release.release2values(release));
                        LogUtils.logInfo("插入的本地发布的_id：" + insertedRows);
                    }
                }

                if(releases != null) {
                    UnreadCounter unreadCounter = UnreadCounter.getInstance();
                    // Counts are set after the rows are inserted, so the insert uses the values as
                    // parsed.
                    for (Release release : releases) {
                        int unReadMoveNum = unreadCounter.getUnreadAnswerCount(release.getReleaseId(), 1);
                        LogUtils.logInfo("未读应答数目：" + unReadMoveNum);
                        release.setNewAnswerNum(unReadMoveNum);
                    }
                }

                // Null is posted too, which lets the handler end the refresh and choose the
                // no-network state; if an exception is thrown it is logged and no message is sent.
                Message message = new Message();
                message.obj = releases;
                message.what = messageWhat;
                LogUtils.logInfo("通知ui更新");
                fragment.handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logInfo(e.toString());
            }
        }
    }
