/*
 * Sends a tap in an image strip of the user's share list to a preview screen. Type 1 opens the
 * image gallery at the tapped index, type 2 opens a map preview for the given location string, and
 * any other type does nothing.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;

import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.ImagePreview;

import java.util.ArrayList;
import java.util.List;

class MyShareImageListener implements MyImgs.OnImageClickListener {

	final MyShareActivity.ShareListAdapter adapter;

	MyShareImageListener(MyShareActivity.ShareListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(List<String> urlList, int position, String mapurl,
			int type) {
		switch (type) {
		case 1:
			Intent imgviewIntent = new Intent(adapter.activity,
					ImagePreview.class);
			// The cast works only when the strip hands over an ArrayList; any other List
			// implementation would throw ClassCastException here.
			imgviewIntent.putStringArrayListExtra("images",
					(ArrayList<String>) urlList);
			imgviewIntent.putExtra("type", true);
			// The index is sent as text, so tapping the third image sends "2".
			imgviewIntent.putExtra("position", new StringBuilder(
					String.valueOf(position)).toString());
			adapter.activity.startActivity(imgviewIntent);
			break;
		case 2:
			Intent mapIntent = new Intent(adapter.activity,
					MapPreviewActivity.class);
			// The boolean "type" extra is false for the map preview and true for the gallery.
			mapIntent.putExtra("type", false);
			mapIntent.putExtra("pos", mapurl);
			adapter.activity.startActivity(mapIntent);
		default:
			break;
		}
	}

}
