/*
 * Puts thumbnails that BitmapCacheActivity loads for FileBrowseAdapter rows onto their ImageView.
 * When the view or bitmap is null, or the row now shows a different path, it logs under the
 * adapter's tag instead.
 */
package com.sybetor.welink.setting.dodate;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.sybetor.welink.setting.ui.activity.BitmapCacheActivity;

/**
 * 图片回调函数
 */
class BrowseImageCallback implements BitmapCacheActivity.ImageCallback{
	final FileBrowseAdapter adapter;
	
	BrowseImageCallback(final FileBrowseAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
	@Override
	public void onBitmapLoaded(ImageView imageView, Bitmap bitmap,
			Object... params) {
		 if (imageView != null && bitmap != null) {  
		        String path = (String)params[0];  
		        // params[0] must be the loaded image path. getView tags image rows with that path
		        // before loading. If a recycled row now carries another tag (for example "b.jpg"
		        // while "a.jpg" finished loading), the late bitmap is dropped so it does not land
		        // on the wrong row.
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
