/*
 * Runs off the main thread after a feed refresh reply: it parses the reply, replaces this
 * account's cached feed rows and posts the parsed list, or null, to the fragment's handler.
 */
package com.sybetor.welink.release.ui.fragment;

import android.os.Message;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.database.DatabaseHelper;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.release.engine.impl.ReleaseEngineImpl;
import com.sybetor.welink.utils.LogUtils;

import java.util.List;

class DynamicRefreshRunnable implements Runnable {

        final ReleaseDynamicFragment fragment;
        private final int messageWhat;
        private final String url;

        DynamicRefreshRunnable(ReleaseDynamicFragment parent, String u, int w) {
            this.fragment = parent;
            url = u;
            messageWhat = w;
        }

        @Override
        public void run() {
            //更新本地数据库
            DatabaseHelper databaseHelper = new DatabaseHelper(fragment.getActivity());
            String account = UserDataManager.getInstance().account;
            List<Release> releases = ReleaseEngineImpl.parseDynamicReleases(url);
            if(releases != null) {
                // Feed rows are this account's rows with a non-empty otherUsername, the same set
                // loadLocalReleases reads; they are replaced whenever the parse is non-null, so an
                // empty reply also empties the cache.
                int deleteNum = databaseHelper.delete("release", "username = ? and otherUsername <> ?", new String[]{account, ""});
                LogUtils.logInfo("删除了" + deleteNum + "条本地我的发布");
                for(Release release : releases){
                    long insertedRows = databaseHelper.insert("release", null, Release.release2values(release));
                    LogUtils.logInfo("插入的本地发布的_id：" + insertedRows);
                }
            }

            // A null list is still sent so the handler can show the no-network state and stop the
            // refresh animation.
            Message message = new Message();
            message.what = messageWhat;
            message.obj = releases;
            fragment.handler.sendMessage(message);
        }
    }
