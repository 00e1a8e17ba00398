/*
 * Routes a tap inside a share's image grid to one of two preview screens, chosen by the which code
 * that MyImgs passes in. Code 1 opens ImagePreview on the tapped picture, code 2 opens
 * MapPreviewActivity on a location string, and any other code does nothing.
 */
package com.sybetor.welink.share.ui.adapter;

import android.content.Intent;

import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.ImagePreview;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享图片点击触发事件
 *
 */
class ImageClickListener implements MyImgs.OnImageClickListener {
    final ShareListAdapter adapter;

    ImageClickListener(ShareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(List<String> paths,
                        int startPosition, String pos, int which) {
        switch (which) {
            case 1:
                Intent intent = new Intent(adapter.activity, ImagePreview.class);
                // The cast needs the list that MyImgs hands over to be an ArrayList; any other
                // List type would throw ClassCastException here.
                intent.putStringArrayListExtra("images",
                        (ArrayList<String>) paths);
                intent.putExtra("type", true);
                // The start index is sent as a String, for example 2 becomes "2", so the preview
                // screen has to read it as a string extra.
                intent.putExtra("position", startPosition + "");
                LogUtils.logInfo("~~~~" + startPosition);
                adapter.activity.startActivity(intent);
                break;
            case 2:
                Intent position = new Intent(adapter.activity,
                        MapPreviewActivity.class);
                position.putExtra("type", false);
                position.putExtra("pos", pos);
                adapter.activity.startActivity(position);
                break;
        }
    }
}
