/*
 * Acts on confirmation of the tag-selection dialog. When the screen's isNext flag is set, it sends
 * a bonus-info request for the current user id to HttpRequest, passing SelectTagActivity and 2
 * with it. Otherwise it opens MainActivity and finishes the tag screen. Cancelling does nothing.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;

import com.sybetor.welink.http.HttpRequest;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.setting.media.DialogUtil;

import java.util.HashMap;
import java.util.Map;

class SelectTagConfirmListener implements DialogUtil.ConfirmListener {
    final SelectTagActivity.TagClickListener activity;

    SelectTagConfirmListener(SelectTagActivity.TagClickListener activity) {
        this.activity = activity;
    }

    public void ok() {
        if (activity.selectTagActivity.isNext) {
            Map<String, String> map = new HashMap<String, String>();

            map.put("uid", activity.selectTagActivity.userInfo.getUserId());

            HttpRequest.sendRequest("common/getbonusinfo.do", map, activity.selectTagActivity, 2);
        } else {
            activity.selectTagActivity.startActivity(new Intent(activity.selectTagActivity, MainActivity.class));
            activity.selectTagActivity.finish();
        }
    }

    public void cancel() {
    }
}
