// Stand-in for Umeng analytics: nothing is sent anywhere; events, page and session marks and error reports
// are only written to the local log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	/**
	 * Umeng uses this switch to decide whether onResume/onPause also count each activity as a
	 * page; here it only changes the log text.
	 */
	private static boolean activityDurationTrack = true;

	public static void openActivityDurationTrack(boolean open) {
		activityDurationTrack = open;
	}

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig: no online parameters (local stand-in)");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + name(context));
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + name(context));
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	public static void reportError(Context context, String error) {
		Log.e(TAG, "reportError " + error);
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getName() + (activityDurationTrack ? " (activity tracked)" : "");
	}
}
