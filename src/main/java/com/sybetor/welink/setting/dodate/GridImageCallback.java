/*
 * Puts bitmaps loaded for ImageGridAdapter onto an ImageView only when params[0] equals the view's
 * tag; otherwise it logs under the adapter's tag.
 */
package com.sybetor.welink.setting.dodate;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.sybetor.welink.setting.ui.activity.BitmapCacheActivity;

/**
 * 预览图片回调函数
 */
class GridImageCallback implements BitmapCacheActivity.ImageCallback{
	final ImageGridAdapter adapter;
	
	 GridImageCallback(final ImageGridAdapter adapter){
		 super();
		 this.adapter = adapter;
	 }

	@Override
	public void onBitmapLoaded(ImageView imageView, Bitmap bitmap,
			Object... params) {
		if (imageView != null && bitmap != null) {
			String path = (String) params[0];
			// The tag check drops a bitmap whose row has since been rebound to a different path,
			// as happens when grid cells are recycled during scrolling.
			if (path != null && path.equals((String) imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			} else {
				Log.e(adapter.tag, "callback, bmp not match");
			}
		} else {
			Log.e(adapter.tag, "callback, bmp null");
		}
	}
}
