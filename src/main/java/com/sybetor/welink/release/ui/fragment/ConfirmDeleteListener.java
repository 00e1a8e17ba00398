/*
 * Runs the delete of one release once the user confirms the dialog, reaching the fragment through
 * the item listener's parent chain; cancelling does nothing.
 */
package com.sybetor.welink.release.ui.fragment;

import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.setting.media.DialogUtil;

class ConfirmDeleteListener implements DialogUtil.ConfirmListener {

        final MyReleaseItemClickListener parent;
        private final Release release;

        ConfirmDeleteListener(MyReleaseItemClickListener parent, Release release) {
            this.parent = parent;
            this.release = release;
        }

        @Override
        public void cancel() {

        }

        @Override
        public void ok() {
            // A fresh task is built on every confirm because an AsyncTask instance can be executed
            // only once; it is kept in the fragment's deleteTask field.
            parent.parent.fragment.deleteTask = parent.parent.fragment.new DeleteReleaseTask();
            parent.parent.fragment.deleteTask.executeOnExecutor(AppExecutors.taskExecutor, new Release[]{release});
        }
    }
