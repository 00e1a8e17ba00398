/*
 * Opens ImagePreview on the tapped picture for every tap from a product row's gallery, ignoring
 * type and xyz, and starts the activity from the owning ShowResultAdapter's context.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Intent;

import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.ImagePreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：查看商品图片的点击监听器
 */
class ShowResultImageClickListener implements MyImgs.OnImageClickListener {
    final ShowResultAdapter adapter;

    ShowResultImageClickListener(ShowResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(List<String> imagePaths, int position, String xyz, int type) {
        Intent intent = new Intent(adapter.context, ImagePreview.class);
        ArrayList<String> divList = (ArrayList<String>) imagePaths;
        intent.putStringArrayListExtra("images", divList);
        intent.putExtra("type", true);
        // Position goes as a string, so index 0 is sent as "0".
        intent.putExtra("position", position + "");
        adapter.context.startActivity(intent);
    }

}
