/*
 * Handles the choice made in a release's options list: entry 0 re-publishes the release, entry 1
 * asks for confirmation before deleting it.
 */
package com.sybetor.welink.release.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.release.domain.Release;
import com.sybetor.welink.setting.media.DialogUtil;

class MyReleaseItemClickListener implements AdapterView.OnItemClickListener {

        final MyReleaseFragment.ItemClickListener parent;
        private final Release release;

        MyReleaseItemClickListener(MyReleaseFragment.ItemClickListener parent, Release release) {
            this.parent = parent;
            this.release = release;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            switch (position) {
                case 0://重新发布
                    // A new ReReleaseTask is built for each click because an AsyncTask instance
                    // can run only once; it runs on the shared task executor with this release as
                    // its only argument.
                    this.parent.fragment.reReleaseTask = this.parent.fragment.new ReReleaseTask();
                    parent.fragment.reReleaseTask.executeOnExecutor(AppExecutors.taskExecutor, new Release[]{release});
                    break;
                case 1://删除发布
                    String msg = "删除之后将不能恢复，请确认？";
                    String title = "确认删除";
                    // The delete itself runs only from ConfirmDeleteListener.ok.
                    DialogUtil.showLeapDialog(title, msg, "确定", parent.fragment.getActivity(),new ConfirmDeleteListener(this, release));
                    break;
            }
        }
    }
