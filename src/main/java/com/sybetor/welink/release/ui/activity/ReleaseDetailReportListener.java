/*
 * Handles the report menu on ReleaseDetailActivity. Position 0 opens ReportActivity with ptype 1
 * and the release id as a string. Other positions do nothing.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.setting.ui.activity.ReportActivity;

class ReleaseDetailReportListener implements AdapterView.OnItemClickListener {
    final ReleaseDetailActivity activity;
    
    ReleaseDetailReportListener(ReleaseDetailActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long val) {
        switch (pos) {
        case 0:
            Intent imessage = new Intent(activity, ReportActivity.class);
            imessage.putExtra("ptype", 1);
            // The id must be non-null, since toString is called on it directly.
            imessage.putExtra("iid", activity.release.getReleaseId().toString());
            activity.startActivity(imessage);
            break;
        }
    }
}
