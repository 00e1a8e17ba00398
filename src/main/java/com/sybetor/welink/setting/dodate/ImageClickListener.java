/*
 * Handles a tap on a grid picture according to the adapter's mode. In mode "0" it returns that
 * single picture to the caller at once; in any other mode it opens PhotoActivity to preview the
 * picture at the tapped position.
 */
package com.sybetor.welink.setting.dodate;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.setting.ui.activity.PhotoActivity;

import java.util.ArrayList;

/**
 * 预览大图点击监听事件
 */
class ImageClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	private final ImageItem item;
	private final int position;
	
	ImageClickListener(ImageGridAdapter adapter,final ImageItem item,final int position) {
		super();
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Mode "0" is single pick: the path goes back as a one-element ArrayList under "cameras"
		// with RESULT_OK, and the activity finishes, so the caller gets it in onActivityResult.
		if (adapter.mode.equals("0")) {
			Intent intent = new Intent();
			ArrayList<String> lists1 = new ArrayList<String>();
			lists1.add(item.imagePath);
			intent.putExtra("cameras", lists1);
			adapter.activity.setResult(adapter.activity.RESULT_OK, intent);
			adapter.activity.finish();
		} else {
			// The preview is started for a result with request code 6. It receives the position as
			// a string, type "0", and the adapter's current selectedCount as picNum.
			Intent intent = new Intent(adapter.activity,
					PhotoActivity.class);
			intent.putExtra("position", "" + position);// 传递位置参数
			intent.putExtra("type", "0");// 区分哪种Activity
			intent.putExtra("picNum", adapter.selectedCount);
			adapter.activity.startActivityForResult(intent, 6);
		}
	}

}
