/*
 * Routes MyImgs clicks by type. Type 1 opens ImagePreview with the picture list, a true "type"
 * flag and the tapped index as a string. Type 2 opens MapPreviewActivity with a false "type" flag
 * and the pos string. Any other type does nothing.
 */
package com.sybetor.welink.map.ui.adapter;

import android.content.Context;
import android.content.Intent;

import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.search.ui.view.MyImgs;
import com.sybetor.welink.setting.ui.activity.ImagePreview;

import java.util.ArrayList;
import java.util.List;

class SearchResultClickListener implements MyImgs.OnImageClickListener {

	final SearchResultAdapter adapter;
	private final Context context;

	SearchResultClickListener(SearchResultAdapter adapter,Context context) {
		this.adapter = adapter;
		this.context = context ;
	}

	@Override
	public void onClick(List<String> picUrls, int position, String pos, int type) {
		// 点击图片 进入预览大图Activity
		switch (type) {
		case 1:
			Intent intent = new Intent(context, ImagePreview.class);
			// The cast needs picUrls to be an ArrayList at runtime; any other List implementation
			// throws ClassCastException.
			intent.putStringArrayListExtra("images", (ArrayList<String>)picUrls);
			intent.putExtra("type", true);
			// The index is sent as a String, so position 2 arrives as "2".
			intent.putExtra("position", position + "");
			context.startActivity(intent);
			break;
		case 2:
			// 点击位置图片 跳转到地图预览
			Intent intent2 = new Intent(context,MapPreviewActivity.class);
			intent2.putExtra("type",false);
			intent2.putExtra("pos",pos);
			context.startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
