/*
 * Opens the source of a forwarded share when its origin block is tapped. A non-blank release id
 * goes to ReleaseDetailActivity; failing that, a non-blank shId goes to ShareDetailsActivity; if
 * both are null or empty, the tap does nothing.
 */
package com.sybetor.welink.share.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.ui.activity.ShareDetailsActivity;

/**
 * 分享或发表来源
 *
 */
class ReleaseClickListener implements View.OnClickListener {
    final ShareListAdapter adapter;
    private final Share share;

    ReleaseClickListener(ShareListAdapter adapter, Share share) {
        this.adapter = adapter;
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        // The release id is checked first, so when both ids are set, the release page wins.
        if (share.getReleaseId() != null && !share.getReleaseId().equals("")) {
            Intent relase = new Intent(adapter.activity, ReleaseDetailActivity.class);
            relase.putExtra("isMine", false);
            relase.putExtra("releaseId", share.getReleaseId());
            adapter.activity.startActivity(relase);
        } else if (share.getShId() != null && !share.getShId().equals("")) {
            Intent sh = new Intent(adapter.activity, ShareDetailsActivity.class);
            // If the release id is blank and shId is "9", this sends shareId "9" to the details
            // screen.
            sh.putExtra("shareId", share.getShId() + "");
            adapter.activity.startActivity(sh);
        }
    }

}
