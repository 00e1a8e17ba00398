// Stand-in for the chat SDK (com.easemob): tells whether this app's task is the one in front.
package com.easemob.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class EasyUtils {
	public static boolean isAppRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return false;
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty())
			return false;
		ComponentName top = tasks.get(0).topActivity;
		return top != null && context.getPackageName().equals(top.getPackageName());
	}
}
