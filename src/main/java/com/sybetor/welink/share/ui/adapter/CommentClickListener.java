/*
 * Opens the new-comments screen when the banner above the first share row is tapped. It hides that
 * banner first and then starts ShareNewsActivity with the shareComment flag set to true.
 */
package com.sybetor.welink.share.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.share.ui.activity.ShareNewsActivity;

class CommentClickListener implements View.OnClickListener {
    final ShareListAdapter adapter;
    private final ShareListAdapter.ViewHolder holder;

    CommentClickListener(ShareListAdapter adapter, ShareListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The banner is hidden at once, so it does not stay on screen while the new activity
        // starts; getView hides it again on the next bind.
        holder.commentLayout.setVisibility(View.GONE);
        Intent share = new Intent(adapter.activity, ShareNewsActivity.class);
        share.putExtra("shareComment", true);
        adapter.activity.startActivity(share);
    }
}
