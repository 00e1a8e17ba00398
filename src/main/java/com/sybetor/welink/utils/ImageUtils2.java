/*
 * Helpers for the image flow: starting the camera or gallery for a result, turning a returned Uri
 * into a file path, renaming and compressing image files, and deriving thumbnail paths. The camera
 * methods write to the file path passed in EXTRA_OUTPUT, which createCameraImageFile can supply.
 * compressImageFile writes a reduced JPEG copy into the image cache.
 */
package com.sybetor.welink.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.setting.media.ImageScanner;
import com.sybetor.welink.utils.cache.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片处理工具类
 */
public class ImageUtils2 {

	/**
	 * 开启相机
	 */
	public static void startCameraCapture(Activity act,String cachePath){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cachePath)));
		// The request code is fixed at 19, so onActivityResult must check for that value.
		act.startActivityForResult(intent, 19);//采用ForResult打开
	}
	
	/**
	 * 从相机拍照
	 */
	public static void startCameraCaptureForResult(Activity act,String filePath,
			int requestCode){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		act.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 从相册选择
	 */
	public static void pickImageFromGallery(Activity act,int requestCode){
		Intent intent; 
		// Below API 19 the generic content chooser filtered to images is used; from 19 on, the
		// picker reads the external images store directly.
		if (Build.VERSION.SDK_INT < 19) {  
            intent = new Intent(Intent.ACTION_GET_CONTENT);  
            intent.setType("image/*");   
        } else {  
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
        }  
		act.startActivityForResult(intent, requestCode);//采用ForResult打开 
	}
	
	/**
	 * 根据获取到的图片uri获得图片真实路径
	 */
	public static String getImagePathFromUri(Uri uri){
		String imagePath=null;
		String[] proj=new String[]{MediaStore.Images.Media.DATA};
		Cursor cursor=WerlinkApplication.appContext.getContentResolver()
				.query(uri, proj, null, null, null);
		// When the resolver returns a cursor, the path comes from its DATA column; otherwise the
		// Uri path is treated as a file path. A missing path, or the text "null", shows an error
		// and returns null.
		if(cursor!=null){
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if(cursor.moveToFirst()&&column_index>=0){
				imagePath = cursor.getString(column_index);
			}
			cursor.close();
			if(imagePath==null||imagePath.equals("null")){
				WerlinkApplication.instance.showError("找不到图片");
			}
		}else{
			File file = new File(uri.getPath());           
			String filePath = file.getAbsolutePath();       
		    if(file.exists()){  
		    	imagePath=filePath;
		    }else{
		    	WerlinkApplication.instance.showError("找不到图片");
		    }  
		}
		return imagePath;
	}
	
	/**
	 * 图片文件重命名
	 */
	public static void renameImageFile(String wholePath,String oldName){
		if(JsonResponseUtils.isBlank(wholePath)){
			WerlinkApplication.instance.showError("图片地址为null");
		}else{
			//取得名字之前的路径
			File f=new File(wholePath);
			if(f.exists()){
				LogUtils.logInfo("要改名的图片的大小："+f.length());
				String oldPath=f.getParent();
				// The new name is the decimal hash code of oldName, with no extension, in the same
				// folder: oldName "a" gives a file named 97.
				int i=oldName.hashCode();//哈希编码作为新名字
				String name=new StringBuilder().append(i).toString();
				f.renameTo(new File(new StringBuilder().append(oldPath).append("/").append(name).toString()));
			}
		}
	}
	
	/**
	 * 创建JPEG格式文件，以产生的当前时间命名。
	 */
	public static String createCameraImageFile(){
		// The quotes make IMG a literal prefix before the date and time pattern.
		String imageFileId = "'IMG'_yyyyMMdd_HHmmss";
		SimpleDateFormat sdf=new SimpleDateFormat(imageFileId);
		File f=new File(Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_DCIM+"/"+"Camera");
		if(!f.exists()){
			f.mkdirs();
		}
		// Only the Camera folder is created here; the returned .jpg path does not exist until the
		// camera writes to it.
		File f2=new File(f.getAbsolutePath()+"/"+sdf.format(new Date(System.currentTimeMillis()))+".jpg");
		return f2.getAbsolutePath();
	}
	
	/**
	 * 压缩图片文件
	 * @param wholePath 图片文件的整体路径
	 * @return 压缩后文件的路径
	 */
	public static String compressImageFile(String wholePath){
		String filePath=PathUtils.getImageCacheDir(WerlinkApplication.instance)+"/"+System.currentTimeMillis();
		Bitmap bitmap=BitmapUtils.decodeScaledBitmap(wholePath,800,800);
		int rotate=0;
		rotate=ImageScanner.getExifRotation(wholePath);
		// The rotation read from the file's EXIF data is passed as text to
		// ImageScanner.rotateBitmap.
		bitmap=ImageScanner.rotateBitmap(new StringBuilder().append(rotate).toString(), bitmap);
		int quality=100;
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		//逐步降低质量，直到不超过100k
		while(bos.toByteArray().length>100*1024){
			bos.reset();
			quality-=10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			bos.writeTo(fos);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if(fos!=null){
					fos.flush();
					fos.close();
				}
				bos.close();
				// The bitmap is recycled only after its bytes have been written, and it cannot be
				// drawn afterwards.
				bitmap.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}
	
	public static String getSmallThumbPath(String thumbPath){
		return buildThumbnailPath(thumbPath, "160");
	}
	
	public static String getMediumThumbPath(String thumbPath){
		return buildThumbnailPath(thumbPath, "320");
	}
	
	public static String getLargeThumbPath(String thumbPath){
		return buildThumbnailPath(thumbPath, "640");
	}
	
	/**
	 * 根据原图路径，构建缩略图的路径 apath/640/xxx.jpg
	 */
	private static String buildThumbnailPath(String path,String prefix){
		String result="";
		if(JsonResponseUtils.isBlank(path)){
			result="";
		}else{
			StringBuilder sb=new StringBuilder();
			try {
				// The size folder goes between the parent folder and the file name, which keeps
				// its leading slash: "a/b/x.jpg" with "640" gives "a/b/640/x.jpg". A path with no
				// slash makes substring throw, and the catch returns an empty string.
				int index =path.lastIndexOf("/");
				String parentPath=path.substring(0, index);
				String fileName=path.substring(index);
				sb.append(parentPath).append("/").append(prefix).append(fileName);
				result=sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logInfo("你传进来的是个什么东西---:"+path);
				result="";
			}
		}
		return result;
	}
	
}
