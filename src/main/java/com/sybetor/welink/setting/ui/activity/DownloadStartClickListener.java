/*
 * Restarts the version download on click, but only while the failure text is shown.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;

import com.sybetor.welink.general.AppExecutors;

class DownloadStartClickListener implements View.OnClickListener {
    final DownloadVersionActivity activity;

    DownloadStartClickListener(DownloadVersionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // retry only after a failed download
        if (activity.failText.getVisibility() == 0) {
            // A visibility of 0 is View.VISIBLE. A new DownloadTask is built each time because an
            // AsyncTask instance can execute only once.
            activity.new DownloadTask().executeOnExecutor(AppExecutors.executor, new Void[0]);
        }
    }
}
