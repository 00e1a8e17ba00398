/*
 * Prepares the picked images for return to the caller while a progress dialog shows. In the
 * background, each cached selection becomes a file path appended to the activity's cameraList.
 * That path is a copied original when the original option is set, the address itself for http
 * addresses, or otherwise a JPEG decoded within 800x800, and cached files are reused by name.
 * Afterwards the list goes into the extras under "cameras", which are attached to the result
 * intent, and the activity finishes with RESULT_OK.
 */
package com.sybetor.welink.setting.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sybetor.welink.setting.dodate.ImageItem;
import com.sybetor.welink.setting.media.BitmapUtils;
import com.sybetor.welink.setting.media.ImageScanner;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.PathUtils;
import com.sybetor.welink.utils.image.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

class CompressImagesTask extends AsyncTask<Void, Void, Integer> {
	CompressImagesTask(FileBrowseActivity.FileBrowseClickListener owner, Bundle extras, Intent resultIntent) {
		this.owner=owner;
		this.resultIntent=resultIntent;
		this.extras=extras;
	}
	
	final FileBrowseActivity.FileBrowseClickListener owner;
	private final Bundle extras;
	private final Intent resultIntent;
	
	@Override
	protected void onPreExecute() {
		DialogUtils.showProgressDialog(owner.activity, "压缩图片", "正在压缩图片，请稍后");
	}
	
	protected Integer compressImages(Void... params) {
		// Walks pathList in order and looks each path up in itemCache, so the output order follows
		// pathList.
		for(int i = 0; i < BitmapUtils.itemCache.size(); i++){
			String tmpDir;
			String tmpUri = BitmapUtils.pathList.get(i);
			ImageItem item = BitmapUtils.itemCache.get(tmpUri);
			if(FileBrowseActivity.selectedOriginal){
				// The cache file name is the hash of the source path plus ORIGINAL, so the same
				// source always maps to the same copy and a later run skips the copy.
				tmpDir = PathUtils.getImageCacheDir(owner.activity.getApplicationContext()) + "/"+item.imagePath.hashCode()+"ORIGINAL";
				LogUtils.logInfo("原图");
				File file=new File(tmpDir);
				if(file.exists()){
					owner.activity.cameraList.add(tmpDir);
				}else{
					ImageFileUtils.copyFile(item.imagePath, tmpDir);
					owner.activity.cameraList.add(tmpDir);
				}
			}
			//正则对象：  http://
			else if(Pattern.compile("http://").matcher(item.imagePath).find()){
				owner.activity.cameraList.add(item.imagePath);
			}
			else{
				// Without the suffix, compressed copies sit in the same cache directory as copied
				// originals under different names.
				tmpDir = PathUtils.getImageCacheDir(owner.activity.getApplicationContext()) + "/"+item.imagePath.hashCode();
				LogUtils.logInfo("相册选择的图片的原始地址："+item.imagePath);
				LogUtils.logInfo("相册选择的图片压缩文件的文件名："+tmpDir);
				File file=new File(tmpDir);
				if(file.exists()){
					owner.activity.cameraList.add(tmpDir);
				}else{
					Bitmap tmpBitmap = ImageFileUtils.loadCompressedBitmap(item.imagePath, 800, 800);
					
					// Rotates only for a non-empty orientation other than "0".
					if(item.orientation != null && !item.orientation.equals("0") && !item.orientation.equals("")){
						int angle = Integer.parseInt(item.orientation);
						//对图片旋转适当的角度
						tmpBitmap = ImageScanner.rotateBitmap(String.valueOf(angle), tmpBitmap);
					}
					
					file = ImageFileUtils.saveBitmapAsJpeg(tmpBitmap, tmpDir);
					LogUtils.logErrorWithTag("ImageGridActivity", file.getPath());
					owner.activity.cameraList.add(file.getPath());
				}
			}
		}
		// Always 1 once the loop completes; finishCompress acts only on 1.
		return 1;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		return compressImages(params);
	}
	
	protected void finishCompress(Integer result) {
		DialogUtils.dismissDialog();
		if(result==1){
			extras.putStringArrayList("cameras",(ArrayList<String>) owner.activity.cameraList);
			resultIntent.putExtras(extras);
			owner.activity.setResult(Activity.RESULT_OK, resultIntent);
			owner.activity.finish();
		}
	}
	@Override
	protected void onPostExecute(Integer result) {
		finishCompress(result);
	}
	
}
