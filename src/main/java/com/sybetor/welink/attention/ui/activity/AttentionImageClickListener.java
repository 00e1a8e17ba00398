/*
 * Opens a preview screen when an image inside a release row's MyImgs view is tapped. Type 1 opens
 * ImagePreview with the whole image list and the tapped position, and type 2 opens
 * MapPreviewActivity with the position string. Any other type does nothing.
 */
package com.sybetor.welink.attention.ui.activity;

import android.content.Intent;

import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.ImagePreview;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is held only to reach its activity, which serves as both the Intent context and the
 * launcher.
 */
class AttentionImageClickListener implements MyImgs.OnImageClickListener{

	final AttentionInfoActivity.AttentionInfoAdapter adapter;
	AttentionImageClickListener(AttentionInfoActivity.AttentionInfoAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(List<String> imgs, int position, String pos, int type) {
		switch (type) {
		case 1:
			Intent intent =new Intent(adapter.activity,ImagePreview.class);
			// The cast requires the caller to pass an ArrayList, because any other List
			// implementation throws ClassCastException here.
			intent.putStringArrayListExtra("images", (ArrayList<String>) imgs);
			intent.putExtra("type", true);
			// The position travels as text, so index 3 is sent as "3".
			intent.putExtra("position", new StringBuilder(String.valueOf(position)).toString());
			adapter.activity.startActivity(intent);
			break;
		case 2:
			Intent intent2 = new Intent(adapter.activity, MapPreviewActivity.class);
			intent2.putExtra("type", false);
			intent2.putExtra("pos", pos);
			adapter.activity.startActivity(intent2);
			break;
			}
		}
	}
