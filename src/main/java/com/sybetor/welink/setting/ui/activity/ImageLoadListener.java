/*
 * Image loading callbacks for one page of the preview pager, where index picks which entry of the
 * preview's imageViews receives the result. Success shows the loaded bitmap and failure shows the
 * img_pic_de_long drawable; both hide the progress bar and the default image.
 */
package com.sybetor.welink.setting.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sybetor.welink.R;

class ImageLoadListener implements ImageLoadingListener {
	ImageLoadListener(ImagePreview.ImagePageAdapter holder, int index) {
		this.holder=holder;
		this.index=index;
	}
	
	private final int index;
	final ImagePreview.ImagePageAdapter holder;
	
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		// The progress bar is hidden as soon as loading starts, not only when it ends.
		holder.imagePreview.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// every failure type shows the fallback image
		switch(failReason.getType()){
			case IO_ERROR:
			case DECODING_ERROR:
			case NETWORK_DENIED:
			case OUT_OF_MEMORY:
			case UNKNOWN:
			// The listed cases and default share one branch, so a new failure type needs no change
			// here.
			default:
				holder.imagePreview.imageViews[index].setImageResource(R.drawable.img_pic_de_long);
				holder.imagePreview.progressBar.setVisibility(View.GONE);
				holder.imagePreview.defaultImage.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.imagePreview.progressBar.setVisibility(View.GONE);
		holder.imagePreview.imageViews[index].setImageBitmap(loadedImage);
		holder.imagePreview.defaultImage.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}
}
