/*
 * Returns the tapped video's path to the caller. It puts the imagePath of the item at that list
 * position into a "video" extra, sets result code 200 and finishes.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.setting.dodate.ImageItem;

class VideoPickClickListener implements AdapterView.OnItemClickListener {
    final VideoBrowseActivity activity;

    VideoPickClickListener(VideoBrowseActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ImageItem imageItem = (ImageItem) activity.videoList.get(position);
        Intent intent = new Intent();
        intent.putExtra("video", imageItem.imagePath);

        activity.setResult(200, intent);
        activity.finish();
    }
}
