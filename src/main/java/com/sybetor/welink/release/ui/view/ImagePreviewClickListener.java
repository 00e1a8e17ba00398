/*
 * Opens a full-screen preview when a pager image is tapped, but only while the pager's isTap flag
 * is set. A path starting with "http" opens ImagePreview with the whole URL list and the tapped
 * position. Any other path opens MapPreviewActivity with just that path.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.map.ui.activity.MapPreviewActivity;
import com.sybetor.welink.setting.ui.activity.ImagePreview;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener {
	
	final MyViewPager.MyPagerAdapter adapter;
	private final String path;
	private final int position;
	
	ImagePreviewClickListener(MyViewPager.MyPagerAdapter adapter, String path, int position) {
		this.adapter = adapter;
		this.path = path;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.viewPager.isTap) {
			if (path.substring(0, 4).equals("http")) {
				//加载网络图片时，全部图片传过去查看
				Intent intent = new Intent(adapter.viewPager.context, ImagePreview.class);
				intent.putStringArrayListExtra("images", (ArrayList<String>) adapter.viewPager.imageUrls);
				// The "type" extra is true on this branch and false on the local-file branch.
				intent.putExtra("type", true);
				// The position travels as text, so tapping the third image sends "2".
				intent.putExtra("position", position + "");
				adapter.viewPager.context.startActivity(intent);
			} else {
				Intent intent = new Intent(adapter.viewPager.context, MapPreviewActivity.class);
				intent.putExtra("type", false);
				intent.putExtra("pos", path);// 大图文件的名字与地址
				adapter.viewPager.context.startActivity(intent);
			}
		}//if:isTap is true
	}//:onClick
	
}
