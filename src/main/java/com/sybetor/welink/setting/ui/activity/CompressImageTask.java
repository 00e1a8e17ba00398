/*
 * Prepares the photos chosen in the picker for return to the caller. A progress dialog opens on
 * the UI thread, then the background step walks the shared selection in media.BitmapUtils and
 * turns each item into a file path appended to the activity's selectedImagePaths. When it
 * finishes, the dialog closes and the paths go back in the result intent under "cameras". Local
 * files are kept in the image cache directory under the hash code of the source path, so a picture
 * selected again reuses its earlier copy.
 */
package com.sybetor.welink.setting.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sybetor.welink.setting.dodate.ImageItem;
import com.sybetor.welink.setting.media.ImageScanner;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.PathUtils;
import com.sybetor.welink.utils.cache.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CompressImageTask extends AsyncTask {
	final PhotoActivity.PhotoClickListener photoHolder;
	private final Intent resultIntent;
    private final Bundle extras;
    /**
     * 图片压缩任务的线程
     */
    CompressImageTask(PhotoActivity.PhotoClickListener listener, Bundle extras, Intent intent) {
    	photoHolder = listener;
        this.extras = extras;
        this.resultIntent = intent;
	}
	@Override
    protected Object doInBackground(Object[] params) {
        return compressImages((Void[]) params);
    }
    @Override
    protected void onPostExecute(Object result) {
        onCompressDone((Integer) result);
    }
    @Override
    protected void onPreExecute() {
        DialogUtils.showProgressDialog(photoHolder.activity, "压缩图片", "正在压缩，请稍后");
    }
    
    protected Integer compressImages(Void... params) {
        Bitmap bitmap;
        // Index i reads pathList and uses that path as the key into itemCache, so both collections
        // must hold the same selection in the same order; the loop bound is itemCache's size.
        for (int i = 0; i < com.sybetor.welink.setting.media.BitmapUtils.itemCache.size(); i++) {
            String imagePath = com.sybetor.welink.setting.media.BitmapUtils.pathList.get(i);
            ImageItem imageItem = com.sybetor.welink.setting.media.BitmapUtils.itemCache.get(imagePath);
            // With the original-image option on, the file is copied unchanged to a name ending in
            // ORIGINAL, so the original and the compressed copy of one picture never share a cache
            // file.
            if(FileBrowseActivity.selectedOriginal){
                String original = PathUtils.getImageCacheDir(photoHolder.activity.
                        getApplicationContext()) + "/" + imageItem.imagePath.hashCode() + "ORIGINAL";
                LogUtils.logInfo("原图");
                File originFile = new File(original);
                if(originFile.exists()){
                    photoHolder.activity.selectedImagePaths.add(original);
                }else{
                    BitmapUtils.copyFile(imageItem.imagePath, original);
                    photoHolder.activity.selectedImagePaths.add(original);
                }
            }else{
                //查找原始图片地址的正则表达式
                String matchRex="http://";
                Pattern httpPattern = Pattern.compile(matchRex);
                Matcher fileMatcher = httpPattern.matcher(imageItem.imagePath);
                if(fileMatcher.find()){
                    photoHolder.activity.selectedImagePaths.add(imageItem.imagePath);
                }else{
                    //判断图片所对应的压缩文件是否存在
                    String compress = PathUtils.getImageCacheDir(photoHolder.activity.
                            getApplicationContext()) + "/" + imageItem.imagePath.hashCode();
                    LogUtils.logInfo("相册选择的图片的原始地址：" + imageItem.imagePath);
                    LogUtils.logInfo("相册选择的图片压缩文件的文件名：" + compress);
                    File compressFile = new File(compress);
                    if (compressFile.exists()) {
                        photoHolder.activity.selectedImagePaths.add(compress);
                    } else {
                        //否则对图片进行质量压缩
                        bitmap = BitmapUtils.loadCompressedBitmap(
                                imageItem.imagePath, 800, 800);
                        if(imageItem.orientation != null&&!imageItem.orientation.equals("0")&&!imageItem.orientation.equals("")){
                            int parseToInt = Integer.parseInt(imageItem.orientation);
                            bitmap = ImageScanner.rotateBitmap(parseToInt + "", bitmap);
                        }
                        File saveBitmapAsJpeg = BitmapUtils.saveBitmapAsJpeg(
                                bitmap, compress);
                        LogUtils.logErrorWithTag("ImageGridActivity",
                                saveBitmapAsJpeg.getPath() + "");
                        photoHolder.activity.selectedImagePaths.add(saveBitmapAsJpeg.getPath());
                    }
                }

            }
        }

        // Always returns 1, so onCompressDone always delivers the result and closes the activity.
        return 1;
    }

    protected void onCompressDone(Integer result) {
        DialogUtils.dismissProgressDialog();
        if(result==1){
            extras.putStringArrayList("cameras", (ArrayList<String>) photoHolder.activity.selectedImagePaths);
            resultIntent.putExtras(extras);
            photoHolder.activity.setResult(Activity.RESULT_OK, resultIntent);

            photoHolder.activity.finish();
        }

    }

}
