/*
 * Forwards a tap on a row's like-and-comment button to the shared ShareListener, passing the Share
 * object bound to that row.
 */
package com.sybetor.welink.share.ui.adapter;

import android.view.View;

import com.sybetor.welink.share.domain.Share;

class LikeClickListener implements View.OnClickListener {
    final ShareListAdapter adapter;
    private final Share share;

    LikeClickListener(ShareListAdapter adapter, Share share) {
        this.adapter = adapter;
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        adapter.shareEngine.onShareClick(share);
    }
}
