/*
 * Keeps a static stack of activities that callers push as they start. The top can be read, a given
 * activity or the top one can be finished and removed, and finishAll closes every entry from the
 * top down.
 */
package com.sybetor.welink;

import android.app.Activity;

import com.sybetor.welink.utils.LogUtils;

public class ActivityStack {

	private static LinkedStack<Activity> stack;
	private static ActivityStack instance;

	public static ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	public Activity getTopActivity() {

		if (stack == null || stack.isEmpty())
			return null;
		return stack.peek();

	}

	public int getSize() {
		return stack != null ? stack.size() : 0;

	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			if (!activity.isFinishing())
				activity.finish();
			stack.remove(activity);
			LogUtils.logErrorWithTag("activityStack", "出来一个" + stack.size());
		} else {
			// With a null argument, the top entry is popped and finished instead of a given one.
			activity = stack.pop();
			if (!activity.isFinishing())
				activity.finish();
			LogUtils.logErrorWithTag("activityStack", "出来一个" + stack.size());
		}
	}

	public void finishAll() {
		Activity topActivity = null;
		while ((topActivity = getTopActivity()) != null)
			finishActivity(topActivity);
		// Only the singleton is dropped. The static stack survives, so a later instance shares it.
		instance = null;

	}

	public void push(Activity activity) {
		if (stack == null)
			stack = new LinkedStack<Activity>();
		stack.push(activity);
		LogUtils.logErrorWithTag("activityStack", "进来一个" + stack.size());
	}

}
