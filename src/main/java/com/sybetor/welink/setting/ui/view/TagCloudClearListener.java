/*
 * Click handler that forwards a fixed index of -1 to the owning TagCloudView's tagClickListener,
 * and does nothing while that listener is null.
 */
package com.sybetor.welink.setting.ui.view;

import android.view.View;

class TagCloudClearListener implements View.OnClickListener {

    final TagCloudView view;

    TagCloudClearListener(TagCloudView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (this.view.tagClickListener != null) {
            this.view.tagClickListener.onTagClick(-1);
        }
    }
}
