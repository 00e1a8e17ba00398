/*
 * Hides the download screen's OK button on click, using GONE so that it no longer takes layout
 * space.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;

class DownloadDismissListener implements View.OnClickListener {
    final DownloadVersionActivity activity;

    DownloadDismissListener(DownloadVersionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.okButton.setVisibility(View.GONE);
    }
}
