/*
 * Thin wrappers over android.util.Log that print only while debugEnabled is true, using the tag
 * welink unless one is given.
 */
package com.sybetor.welink.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 纯粹只是为了log打印方便
 */
public class LogUtils {

	//输出开关
	private static boolean debugEnabled=false;
	
	public static void logInfo(String msg){
		// Null or empty messages are also dropped; with debugEnabled false, every call does
		// nothing.
		if(debugEnabled && !TextUtils.isEmpty(msg)){
			Log.i("welink", msg);
		}
	}
	
	public static void logInfoWithTag(String tag,String msg){
		if(debugEnabled && !TextUtils.isEmpty(msg)){
			Log.i(tag, msg);
		}
	}
	
	public static void logError(String msg){
		if(debugEnabled && !TextUtils.isEmpty(msg)){
			Log.e("welink", msg);
		}
	}
	
	public static void logErrorWithTag(String tag,String msg){
		if(debugEnabled && !TextUtils.isEmpty(msg)){
			Log.e(tag, msg);
		}
	}

	public static void log(String msg){
		logInfo(msg);
	}
}
