/*
 * Click handler bound to one tag position: it forwards the index fixed at construction to the
 * owning TagCloudView's tagClickListener, read at click time, or does nothing if null.
 */
package com.sybetor.welink.setting.ui.view;

import android.view.View;

class TagCloudItemClickListener implements View.OnClickListener {

    private final int index;

    final TagCloudView view;

    TagCloudItemClickListener(TagCloudView view, int index) {
        this.view = view;
        this.index = index;
    }

    public void onClick(View v) {
        if (this.view.tagClickListener != null) {
            this.view.tagClickListener.onTagClick(this.index);
        }
    }
}
