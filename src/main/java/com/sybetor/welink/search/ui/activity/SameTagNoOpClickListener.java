/*
 * Click listener for the same-tag screen whose onClick does nothing, so clicks on its view trigger
 * no action.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

class SameTagNoOpClickListener implements View.OnClickListener {
    final SameTagActivity activity;
    
    SameTagNoOpClickListener(SameTagActivity sameTagActivity) {
        activity = sameTagActivity;
    }

    public void onClick(View view) {
    }
}
