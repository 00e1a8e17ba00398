/*
 * Handles taps inside a release row's MyImgs strip by dispatching on type. Type 1 opens
 * ImagePreview with the whole image list, a boolean "type" of true and the tapped position as a
 * string; type 2 opens MapPreviewActivity with "type" false and the pos string. Any other type
 * does nothing. Both cases start activities from the owning ReleaseAdapter's context.
 */
package com.sybetor.welink.release.ui.adapter;

import android.content.Intent;

import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.ImagePreview;

import java.util.ArrayList;
import java.util.List;

class ReleaseImageClickListener implements MyImgs.OnImageClickListener{

    final ReleaseAdapter releaseAdapter;

    ReleaseImageClickListener( ReleaseAdapter adapter ) {
        this.releaseAdapter = adapter;
    }

    @Override
    public void onClick(List<String> images, int position, String pos, int type) {
        switch (type){
            case 1://点击显示多张图片
                Intent intent = new Intent( releaseAdapter.context, ImagePreview.class);
                /**将多张图片作为集合传过去*/
                intent.putStringArrayListExtra("images", (ArrayList<String>) images);
                intent.putExtra("type", true);
                // Sent as a String, for example position 2 becomes "2".
                intent.putExtra("position", position + "");
                releaseAdapter.context.startActivity(intent);
                break;

            case 2://点击查看地图
                intent = new Intent( releaseAdapter.context, MapPreviewActivity.class);
                intent.putExtra("type", false);
                intent.putExtra("pos", pos);
                releaseAdapter.context.startActivity(intent);
                break;
        }
    }
}
