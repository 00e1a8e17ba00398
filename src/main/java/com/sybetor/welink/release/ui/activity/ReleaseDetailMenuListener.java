/*
 * Maps taps in ReleaseDetailActivity's menu to actions. Position 0 shares to a friend, position 1
 * opens ShareWriteActivity with the release, and positions 2 to 6 call shareHtmlPage. Other
 * positions are ignored.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.share.ui.activity.ShareWriteActivity;

class ReleaseDetailMenuListener implements AdapterView.OnItemClickListener {
    final ReleaseDetailActivity activity;

    ReleaseDetailMenuListener(ReleaseDetailActivity act) {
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
            // The whole release object travels as an intent extra, so its type has to be one
            // putExtra accepts.
            imessage.putExtra("release", activity.release);
            activity.startActivity(imessage);
            break;
            
        // Positions 2 to 6 pass the codes 5 to 9, which is the position plus 3; for example,
        // position 4 passes 7.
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
