/*
 * Closes FileBrowseActivity's popup window when the clicked view fires, leaving the activity
 * itself open.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;

class FileBrowseDismissListener implements View.OnClickListener {
    final FileBrowseActivity activity;

    FileBrowseDismissListener(FileBrowseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.popupWindow.dismiss();
    }
}
