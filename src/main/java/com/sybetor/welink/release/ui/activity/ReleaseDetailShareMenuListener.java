/*
 * Maps taps in ReleaseDetailActivity's share menu to actions. Position 0 shares to a friend,
 * position 1 opens ShareWriteActivity with the release, and positions 2 to 6 call shareHtmlPage.
 * Other positions are ignored.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.share.ui.activity.ShareWriteActivity;

class ReleaseDetailShareMenuListener implements AdapterView.OnItemClickListener {
    final ReleaseDetailActivity activity;

    ReleaseDetailShareMenuListener(ReleaseDetailActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long val) {
        switch (pos) {
        case 0:
            activity.shareToFriend();
            break;
            
        case 1:
            Intent imessage = new Intent(activity, ShareWriteActivity.class);
            // The release is handed to ShareWriteActivity as an extra, so its type must be one
            // Intent.putExtra can carry.
            imessage.putExtra("release", activity.release);
            activity.startActivity(imessage);
            break;
            
        // Positions 2 to 6 pass the codes 5 to 9, which is the position plus 3; for example,
        // position 6 passes 9.
        case 2:
            activity.shareHtmlPage(5);
            break;
        case 3:
            activity.shareHtmlPage(6);
            break;
        case 4:
            activity.shareHtmlPage(7);
            break;
        case 5:
            activity.shareHtmlPage(8);
            break;
        case 6:
            activity.shareHtmlPage(9);
            break;
        }
    }
}
