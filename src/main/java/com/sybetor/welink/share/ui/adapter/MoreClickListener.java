/*
 * Builds the one-entry menu for a row's more button and opens the share popup with it. The menu
 * holds "delete" (删除) when the share has no other username and "report" (举报) otherwise; both the
 * item listener and the report listener are handed to the popup.
 */
package com.sybetor.welink.share.ui.adapter;

import android.view.View;

import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.utils.popup.PopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示更多操作的pop数据
 *
 */
class MoreClickListener implements View.OnClickListener {
    final ShareListAdapter adapter;
    private final Share share;
    private final int position;


    MoreClickListener(ShareListAdapter adapter, Share share, int position) {
        this.adapter = adapter;
        this.share = share;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        List<String> menu = new ArrayList<String>();
        // Calls equals directly on getOtherUsername(), so it expects that value to be non-null.
        if (share.getOtherUsername().equals("")) {
            menu.add("删除");
        } else {
            menu.add("举报");
        }
        // The row position is passed only to ReportMenuListener, because deleting needs the list
        // index and the other actions do not.
        PopupUtils.showSharePopup(adapter.activity,
                new MoreMenuListener(this, share),
                new ReportMenuListener(this, share, position), menu);
    }

}
