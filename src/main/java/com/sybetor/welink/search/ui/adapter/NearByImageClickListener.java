/*
 * Turns an image tap reported by MyImgs in a nearby-info row into a screen launch from the owning
 * NearByInfoAdapter's context: type 1 opens ImagePreview on the tapped picture, type 2 opens
 * MapPreviewActivity at xyz, and any other type does nothing.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Intent;

import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.ImagePreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：查看附近（信息）图片的点击监听器
 */
class NearByImageClickListener implements MyImgs.OnImageClickListener {
    final NearByInfoAdapter adapter;

    NearByImageClickListener(NearByInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(List<String> imagePaths, int position, String xyz, int type) {
        switch (type) {
            case 1:
                Intent intent = new Intent(adapter.context, ImagePreview.class);
                // The cast requires MyImgs to report its paths as an ArrayList, since the Intent
                // extra takes that type.
                ArrayList<String> divList = (ArrayList<String>) imagePaths;
                intent.putStringArrayListExtra("images", divList);
                intent.putExtra("type", true);
                // The index is sent as a string, so position 2 becomes "2".
                intent.putExtra("position", position + "");
                adapter.context.startActivity(intent);
                break;
            case 2:
                Intent mapIntent = new Intent(adapter.context, MapPreviewActivity.class);
                // The boolean "type" extra is false here and true for the image preview.
                mapIntent.putExtra("type", false);
                mapIntent.putExtra("pos", xyz);
                adapter.context.startActivity(mapIntent);
                break;

        }
    }
}
