/*
 * Loads one page of PhotoActivity's image pager off the UI thread. The background step decodes the
 * item's local file through Universal Image Loader with the activity's display options and rotates
 * it by the item's orientation. The UI step then shows the file size label, hides the progress
 * bar, puts the bitmap into the page's zoom view and adds that view to the pager container.
 */
package com.sybetor.welink.setting.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.setting.dodate.ImageItem;
import com.sybetor.welink.setting.ui.view.ZoomImageView;

class LoadImageTask extends AsyncTask {
	final PhotoActivity.ImagePagerAdapter pagerAdapter;
	private final ViewGroup container;
	private final int position;
	private final ZoomImageView imageView;
	Bitmap bmp = null;
	String orientation = null;

	LoadImageTask(PhotoActivity.ImagePagerAdapter adapter, int position, ZoomImageView imageView, ViewGroup container) {
		pagerAdapter = adapter;
		this.position = position;
		this.imageView = imageView;
		this.container = container;
	}
	@Override
    protected Object doInBackground(Object[] params) {
        return loadImage((Void[]) params);
    }
    @Override
    protected void onPostExecute(Object result) {
        onImageLoaded((Integer) result);

    }
    protected Integer loadImage(Void... params) {
    	ImageItem imageItem = pagerAdapter.activity.items.get(position);
        // Stores the item's size in the activity so onImageLoaded can build the size label from
        // it.
        pagerAdapter.activity.selectCounter = imageItem.getSize();
        bmp = ImageLoader.getInstance().loadImageSync("file://" + imageItem.imagePath, pagerAdapter.activity.imageOptions);
        //读取图片的旋转角度

        if(imageItem.orientation!=null && !imageItem.orientation.equals("")){
            orientation=imageItem.orientation;
        }
        int degrees=0;

        if (orientation != null && !"".equals(orientation)) {
            degrees = Integer.parseInt(orientation);
        }

        // Rotation builds a new bitmap and recycles the decoded one, so only the rotated copy
        // stays alive.
        if (degrees != 0 && bmp != null) {
            Matrix m = new Matrix();
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            m.setRotate(degrees);
            Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
            bmp.recycle();
            bmp = bmp2;
        }
        // Orientation is kept on the item, so every load of this item, which decodes the file
        // afresh, is rotated.
        if (bmp != null) return 1;
        else return 0;
    }

    protected void onImageLoaded(Integer result) {
    	// Sizes of at least 1024*1024 are shown in megabytes and smaller ones in kilobytes; e.g.
    	// 2,097,152 shows as 2M and 524,288 as 512KB.
    	if (result == 1) {
            if(pagerAdapter.activity.selectCounter>=1024*1024){
            	pagerAdapter.activity.zoom = pagerAdapter.activity.selectCounter / 1024 / 1024;
            	pagerAdapter.activity.originalSizeText.setText("原图(" + pagerAdapter.activity.zoom + "M)");
            }else{
            	pagerAdapter.activity.zoom = pagerAdapter.activity.selectCounter / 1024;
            	pagerAdapter.activity.originalSizeText.setText("原图(" + pagerAdapter.activity.zoom + "KB)");
            }
            pagerAdapter.activity.progressBar.setVisibility(View.GONE);
            imageView.setImageBitmap(bmp);
            // pageViews keeps the attached view for each position; a failed load attaches nothing
            // and leaves that slot untouched.
            pagerAdapter.activity.pageViews[position] = imageView;
            container.addView(imageView);
        }else{
            pagerAdapter.activity.progressBar.setVisibility(View.GONE);
            WerlinkApplication.getInstance().showError("只能选择5张");
        }
	}
}
