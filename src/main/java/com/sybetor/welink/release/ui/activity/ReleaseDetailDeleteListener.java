/*
 * Handles the delete menu on ReleaseDetailActivity. Position 0 shows a progress dialog and sends
 * the release id to release/del.do, with the activity as receiver and 1 as the request tag. Other
 * positions do nothing.
 */
package com.sybetor.welink.release.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

class ReleaseDetailDeleteListener implements AdapterView.OnItemClickListener {
    final ReleaseDetailActivity activity;

    ReleaseDetailDeleteListener(ReleaseDetailActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long val) {
        switch (pos) {
        case 0:
        	DialogUtils.showProgressDialog(activity, "删除发布", "删除中");
        	
        	Map<String, String> params = new HashMap<String, String>();
            // The activity's release and its id must be set by now, since toString is called on
            // the id with no null check.
            params.put("iid", activity.release.getReleaseId().toString());
            HttpRequest.sendRequest("release/del.do", params, activity, 1);
            break;
        }
    }
}
