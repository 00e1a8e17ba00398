/*
 * Finishes WeiLianActivity when the clicked view fires.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;

class WeiLianBackListener implements View.OnClickListener {
    final WeiLianActivity activity;

    WeiLianBackListener(WeiLianActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
