/*
 * Handles the first entry of a share's popup menu. When the share has no other username, it asks
 * the ShareListener to delete the share at the captured row index; otherwise it opens
 * ReportActivity about that user and share.
 */
package com.sybetor.welink.share.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.setting.ui.activity.ReportActivity;
import com.sybetor.welink.share.domain.Share;

/**
 * 举报windows对话框
 *
 */
class ReportMenuListener implements AdapterView.OnItemClickListener {
    final MoreClickListener menu;
    private final Share share;
    /**
     * This is the adapter row index. It is separate from the menu position parameter of
     * onItemClick, which shadows it.
     */
    private final int position;

    ReportMenuListener(MoreClickListener menu, Share share, int position) {
        this.menu = menu;
        this.share = share;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The menu built by MoreClickListener has a single entry, so only index 0 is acted on.
        switch (position) {
            case 0:
                //普通用户不能删除，只能举报
                if (share.getOtherUsername().equals("")) {
                    // this.position is the list row, not the menu index, so the listener can drop
                    // the right item from its data.
                    menu.adapter.shareEngine.onResult(this.position, share.getShareId());
                } else {
                    Intent intent = new Intent(menu.adapter.activity, ReportActivity.class);
                    intent.putExtra("name", share.getOtherUsername());
                    intent.putExtra("ptype", 2);
                    intent.putExtra("shid", share.getShareId());
                    menu.adapter.activity.startActivity(intent);
                }
                break;
        }
    }
}
