/*
 * Sends a tap in an image strip on the share details screen to a preview screen. Type 1 opens the
 * image gallery at the tapped index, type 2 opens a map preview for the location string, and other
 * types do nothing.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;

import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.ImagePreview;

import java.util.ArrayList;
import java.util.List;

class ShareDetailsImageListener implements MyImgs.OnImageClickListener {

	final ShareDetailsActivity activity;

	ShareDetailsImageListener(ShareDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(List<String> urlList, int position, String mapurl,
			int type) {
		switch (type) {
		case 1:
			Intent imgviewIntent = new Intent(
					activity, ImagePreview.class);
			// The cast needs the caller to pass an ArrayList; another List type would throw
			// ClassCastException.
			imgviewIntent.putStringArrayListExtra("images",
					(ArrayList<String>) urlList);
			imgviewIntent.putExtra("type", true);
			// The index travels as text, so index 0 becomes "0".
			imgviewIntent.putExtra("position",
					new StringBuilder(String.valueOf(position)).toString());
			activity.startActivity(imgviewIntent);
			break;
		case 2:
			Intent mapIntent = new Intent(
					activity, MapPreviewActivity.class);
			// false marks the map preview, in contrast with the true sent for the gallery.
			mapIntent.putExtra("type", false);
			mapIntent.putExtra("pos", mapurl);
			activity.startActivity(mapIntent);
			break;
		default:
			break;
		}
	}

}
