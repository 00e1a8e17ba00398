/*
 * Handles taps in the MyImgs gallery of a search-result row by starting a screen from the context
 * given at construction: type 1 opens ImagePreview on the tapped image, type 2 opens
 * MapPreviewActivity for xyz, and other types do nothing.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Context;
import android.content.Intent;

import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.ImagePreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索结果图片的点击监听器
 */
class SearchImageClickListener implements MyImgs.OnImageClickListener {
    final SearchResultAdapter adapter;
    private final Context context;

    SearchImageClickListener(SearchResultAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(List<String> imagePaths, int position, String xyz, int type) {
        switch (type) {
            case 1:
                Intent intent = new Intent(context, ImagePreview.class);
                // The cast requires MyImgs to report its paths as an ArrayList, since the Intent
                // extra takes that type.
                ArrayList<String> divList = (ArrayList<String>) imagePaths;
                intent.putStringArrayListExtra("images", divList);
                intent.putExtra("type", true);
                // Position goes as a string, so index 3 is sent as "3".
                intent.putExtra("position", (position) + "");
                context.startActivity(intent);
                break;
            case 2:
                Intent mapIntent = new Intent(context, MapPreviewActivity.class);
                mapIntent.putExtra("type", false);
                // xyz passes through unchanged as the "pos" extra.
                mapIntent.putExtra("pos", xyz);
                context.startActivity(mapIntent);
                break;

        }
    }
}
