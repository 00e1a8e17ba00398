/*
 * Loads the image to crop for ImageTailorActivity. The crop layout is hidden and a progress dialog
 * is shown. The file at params[0] is decoded and rotated by its EXIF angle in the background. The
 * bitmap is then stored in activity.bitmap and shown in tailorImage, or a load error is shown if
 * it is null.
 */
package com.sybetor.welink.setting.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.setting.media.ImageScanner;
import com.sybetor.welink.utils.DialogUtils;

class LoadImageTask2 extends AsyncTask<String, Void, Bitmap> {
	LoadImageTask2(ImageTailorActivity activity) {
		this.activity=activity;
	}
	
	final ImageTailorActivity activity;

	@Override
	protected void onPreExecute() {
		activity.tailorLayout.setVisibility(View.GONE);
		DialogUtils.showProgressDialog(activity, "图片加载", "正在加载图片");
	}
	
	protected Bitmap decodeImage(String... params) {
		try {
			// Any exception from reading EXIF, decoding or rotating is caught below and turns into
			// a null result.
			int degree = ImageScanner.getExifRotation(params[0]);
			
			Bitmap bm = BitmapFactory.decodeFile(params[0]);
			bm = ImageScanner.rotateBitmap(String.valueOf(degree), bm);
			if(bm==null){
				return null;
			}else{
				return bm;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		return decodeImage(params);
	}
	
	protected void showBitmap(Bitmap bm){
		super.onPostExecute(bm);
		DialogUtils.dismissDialog();
		if (bm != null) {
			// Type 1 keeps the bgCover overlay and hides roundImage; any other type shows the
			// round mask instead.
			if (activity.tailorType != 1) {
				activity.bgCover.setVisibility(View.GONE);
				activity.roundImage.setVisibility(View.VISIBLE);
			} else {
				activity.bgCover.setVisibility(View.VISIBLE);
				activity.roundImage.setVisibility(View.GONE);
			}
			if (activity.tailorType != 1) {
				activity.bitmap = bm;
				activity.tailorLayout.setVisibility(View.VISIBLE);
				// Both the crop view and the round mask are sized to a square of the window width,
				// e.g. 1080x1080 on a window 1080 wide.
				activity.tailorImage.setSize(
						UserPrefs.getInstance().getWindowWidth(),
						UserPrefs.getInstance().getWindowWidth());
				activity.tailorImage.setImageBitmap(bm);
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.roundImage
						.getLayoutParams();
				params.width = UserPrefs.getInstance().getWindowWidth();
				params.height = UserPrefs.getInstance().getWindowWidth();
				activity.roundImage.setLayoutParams(params);
			} else {
				activity.bitmap = bm;
				activity.tailorLayout.setVisibility(View.VISIBLE);
				activity.tailorImage.setImageBitmap(bm);
			}
		} else {
			WerlinkApplication.getInstance().showError("图片加载失败");
		}
	}
	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}
	
}
