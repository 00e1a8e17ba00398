/*
 * Static state shared across the app, with helpers around it. The user id is read from and written
 * to the application object. The aliasHandler and aliasCallback pair forms the alias retry loop.
 * ActivityManager queries tell whether this app's process is in the foreground and whether a home
 * launcher is on top. The maps and lastIntent persist until clearFlags resets part of them.
 */
package com.sybetor.welink.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.release.domain.SelectAreaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AliasManager {

	public static final boolean DEBUG = true;
	/**
	 * clearFlags empties this map, checkedByName and pendingByName; countsByName and
	 * timestampsById are not cleared there.
	 */
	public static final HashMap<String, Boolean> flagsByName = new HashMap<String, Boolean>();
	public static final HashMap<String, Integer> countsByName = new HashMap<String, Integer>();
	public static final HashMap<String, Boolean> checkedByName = new HashMap<String, Boolean>();

	public static final HashMap<Long, Integer> timestampsById = new HashMap<Long, Integer>();
	public static final int ALIAS_SET_MESSAGE = 1001;
	public static boolean resetFlag = false;

	/**
	 * The alias lives on the application object, so this value and the one AliasHandler stores
	 * after each alias request are the same.
	 */
	public static String getUserId() {
		return WerlinkApplication.getInstance().getAlias();
	}

	public static void setUserId(String s) {
		WerlinkApplication.getInstance().setAlias(s);
	}

	public static List<SelectAreaBean.SelectAreaLevelItemBean> areaList;

	/**
	 * Resets only three of the five maps, plus lastIntent; counts and timestamps survive a reset.
	 */
	public static void clearFlags() {
		flagsByName.clear();
		checkedByName.clear();
		pendingByName.clear();
		lastIntent = null;
	}
	
	

	public static final HashMap<String, Boolean> pendingByName = new HashMap<String, Boolean>();
	public static Intent lastIntent = null;

	/**
	 * The callback posts retries to this handler, and the handler passes the callback back to
	 * JPush, so each instance needs the other.
	 */
	public static final Handler aliasHandler = new AliasHandler();
	public static final TagAliasCallback aliasCallback = new AliasCallback();

	/**
	 * The system service always comes from the application context; the argument only supplies the
	 * package name to match. Any importance other than IMPORTANCE_FOREGROUND, for example
	 * IMPORTANCE_VISIBLE, counts as background. The result is false when the process is foreground
	 * or when no process matches.
	 */
	public static boolean isAppInBackground(Context context) {
		Context context2 = WerlinkApplication.appContext;
		ActivityManager am = (ActivityManager) context2
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
			if (processInfo.processName.equals(context.getPackageName())) {
				Log.i(context2.getPackageName(), "此appimportace ="
						+ processInfo.importance
						+ ",context.getClass().getName()="
						+ context2.getClass().getName());
				if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i(context2.getPackageName(), "处于后台"
							+ processInfo.processName);
					return true;
				} else {
					Log.i(context2.getPackageName(), "处于前台"
							+ processInfo.processName);
					return false;
				}
			}
		}
		return false;
	}
	


	/**
	 * Looks only at the most recent task. It returns true when that task's top activity belongs to
	 * a package that answers the HOME intent, and false when no launcher package is found.
	 */
	public static boolean isTopActivityInList(Context context) {
		Context context2 = WerlinkApplication.appContext;
		ActivityManager activityManager = (ActivityManager) context2
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		List<String> launchers = getHomeLauncherPackages(context2);

		if (null != launchers && launchers.size() > 0) {
			if (launchers.contains(runningTaskInfos.get(0).topActivity
					.getPackageName())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Collects the package of every activity resolving MAIN + HOME with MATCH_DEFAULT_ONLY. A
	 * package with several home activities appears more than once, which does not affect the
	 * contains() check.
	 */
	private static List<String> getHomeLauncherPackages(Context context) {
		context = WerlinkApplication.appContext;
		List<String> packageNames = new ArrayList<String>();
		PackageManager localPackageManager = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		List<ResolveInfo> resolveInfo = localPackageManager
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resolveInfo) {
			packageNames.add(info.activityInfo.packageName);
			Log.i("jdoe PinyinIME.java", "packageName ="
					+ info.activityInfo.packageName);
		}
		return packageNames;
	}
	

	// 获取设备ID
	public static String getDeviceId(Context context) {
		return DeviceInfo.getDeviceUniqueId(context);
	}

}
