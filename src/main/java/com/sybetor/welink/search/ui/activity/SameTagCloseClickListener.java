/*
 * Closes the same-tag screen by finishing its activity whenever the view this listener is attached
 * to is clicked.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

//--关闭页面
class SameTagCloseClickListener implements View.OnClickListener {
    final SameTagActivity activity;
    
    SameTagCloseClickListener(SameTagActivity sameTagActivity) {
        activity = sameTagActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
    
    
}
