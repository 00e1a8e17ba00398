/*
 * Builds storage paths for images, the image cache, the error log and downloaded files. External
 * storage is used when it is mounted; otherwise the app's private getDir folders are used. Every
 * path helper asks getExternalStoragePath first, so the result depends on the current mount state.
 */
package com.sybetor.welink.utils;

import android.content.Context;
import android.os.Environment;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.general.AppExecutors;

import java.io.File;
import java.io.IOException;

/**
 * @说明 返回各种文件目录的帮助方法
 */
public class PathUtils {

    /**
     * 首选获取SD卡路径,其次是内置存储空间的路径
     * 
     */
    public static String getImageDir(Context context) {
        String dir = null;
        // The assignment inside the condition stores the external root for the else branch; getDir
        // adds an "app_" prefix to the private folder name.
        if ((dir = getExternalStoragePath()) == null) {
            dir = context.getDir("image", 0).getAbsolutePath();
        } else {
            File newFile = new File(dir + "/Werlink/image");
            if (!newFile.exists()) {
                // mkdirs also creates the missing parent Werlink folders; its result is ignored.
                newFile.mkdirs();
            }
            dir = newFile.getAbsolutePath();
        }
        return dir;
    }

    /**
     * 首选获取SD卡路径,其次是内置存储空间的路径
     * 
     */
    public static String getImageCacheDir(Context context) {
        String dir = null;
        if ((dir = getExternalStoragePath()) == null) {
        	// This branch returns the private "cache" path without creating the folder.
        	dir = new File(WerlinkApplication.appContext.getDir("image", 0), "cache").getAbsolutePath();
        } else {
            File newFile = new File(dir + "/Werlink/image/cache");
            if (!newFile.exists()) {
                newFile.mkdirs();
            }
            dir = newFile.getAbsolutePath();
        }
        return dir;
    }
    
    public static String getErrorLogPath(Context context){
    	String path = null;
    	if((path = getExternalStoragePath()) == null){
    		path = new File(WerlinkApplication.appContext.getDir("log", 0), "errorLog.txt").getAbsolutePath();
    	}else{
    		File file = new File(path+"/Werlink/errorLog.txt");
    		if(!file.exists()){
    			try {
					// Creates an empty log file so the path exists; an IOException is only printed
					// and the path is still returned.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    		path = file.getAbsolutePath();
    	}
    	return path;
    }

    /**
     * 返回SD卡路径
     */
    public static String getExternalStoragePath(){
        // Storage counts only in the MEDIA_MOUNTED state; read-only or removed storage gives null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        File fileRoot = null;
        if (sdCardExist) {
            fileRoot = Environment.getExternalStorageDirectory();
        }
        return (fileRoot == null) ? null : fileRoot.toString();
    }
    
    public static String getAppDataParentPath(){
    	String path = WerlinkApplication.getInstance().getFilesDir().getParent();
    	return path;
    }
    
    public static String getFileNameFromPath(String path){
    	int index = path.lastIndexOf("/");
    	// The result keeps the leading slash: "/a/b/c.apk" gives "/c.apk". A path with no slash
    	// makes index -1, and substring throws.
    	return path.substring(index);
    }
    
    public static String getSdcardFilePath(String path){
    	if(path == null){
    		return null;
    	}
    	String fileName = getFileNameFromPath(path);
    	// Builds the path from the storage root, AppExecutors.APP_DIR and the name from
    	// getFileNameFromPath.
    	String apkPath = Environment.getExternalStorageDirectory()+"/"+AppExecutors.APP_DIR+"/"+fileName;
    	return apkPath;
    }
    
    public static String createNewImagePath(Context appContext, String suffix){
    	String sdPath = getImageCacheDir(appContext);
    	// The name is the current time in milliseconds plus ".jpg", so two calls in the same
    	// millisecond give the same path.
    	sdPath += "/" + System.currentTimeMillis() + ".jpg";
    	return sdPath;
    }

}
