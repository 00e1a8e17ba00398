/*
 * Handles a choice in a share's more-actions popup. Before switching, it stores the share in the
 * adapter's selectedShare, because the asynchronous createSharePage callback reads it later to
 * know what to share. Position 0 forwards the share to a chat contact, position 1 opens
 * ShareWriteActivity for result, and positions 2 to 6 request a share page with codes 3 to 7.
 */
package com.sybetor.welink.share.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.ui.activity.ShareWriteActivity;

/**
 * 分享item的更多操作
 *
 */
class MoreMenuListener implements AdapterView.OnItemClickListener {
    final MoreClickListener menu;
    private final Share share;

    MoreMenuListener(MoreClickListener menu, Share share) {
        this.menu = menu;
        this.share = share;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // This must run before createSharePage, since httpRequestCallBack reads selectedShare
        // instead of getting the share passed back.
        menu.adapter.selectedShare = share;
        switch (position) {
            case 0:
                menu.adapter.forwardShare(share);
                break;
            case 1:
                Intent intent = new Intent(menu.adapter.activity, ShareWriteActivity.class);
                intent.putExtra("share", share);
                // Request code 23 is what the hosting activity's onActivityResult receives when
                // the editor closes.
                menu.adapter.activity.startActivityForResult(intent, 23);
                break;
            case 2:
                // Position n maps to request code n+1. For example, position 4 sends code 5, and
                // the adapter callback then treats it as optionThird.
                menu.adapter.createSharePage(3, share.getShareId() + "");
                break;
            case 3:
                menu.adapter.createSharePage(4, share.getShareId());
                break;
            case 4:
                menu.adapter.createSharePage(5, share.getShareId());
                break;
            case 5:
                menu.adapter.createSharePage(6, share.getShareId());
                break;
            case 6:
                menu.adapter.createSharePage(7, share.getShareId());
                break;
        }
    }
}
