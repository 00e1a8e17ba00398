/*
 * Opens MyShareActivity for the user linked to the tapped avatar. It sends the other username as
 * uid when that is non-empty, and otherwise the share's own username.
 */
package com.sybetor.welink.share.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.share.domain.Share;
import com.sybetor.welink.share.ui.activity.MyShareActivity;

/**
 * 我的发表
 *
 */
class MyShareClickListener implements View.OnClickListener {
    final ShareListAdapter adapter;
    private final Share share;

    MyShareClickListener(ShareListAdapter adapter, Share share) {
        this.adapter = adapter;
        this.share = share;
    }

    @Override
    public void onClick(View v) {
        Intent intent2 = new Intent(adapter.activity, MyShareActivity.class);
        String uid = "";
        // Expects getOtherUsername() to be non-null. An empty string means the owner's username is
        // used.
        if (share.getOtherUsername().equals("")) {
            uid = share.getUsername();
            intent2.putExtra("uid", uid);
        } else {
            uid = share.getOtherUsername();
            intent2.putExtra("uid", uid);
        }

        adapter.activity.startActivity(intent2);
    }
}
