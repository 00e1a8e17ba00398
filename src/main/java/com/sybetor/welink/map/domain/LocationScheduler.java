package com.sybetor.welink.map.domain;

import android.content.Context;
import android.os.Handler;

import com.sybetor.welink.map.domain.callback.LocationCallback;

import java.util.Timer;
import java.util.TimerTask;

public class LocationScheduler {
	private static Timer timer;
	private static TimerTask task;
	private static LocationScheduler instance;
	static Handler handler = new LocationServiceHandler();

	private static void createTask() {
		task = new LocationTimerTask();
	}

	/**
	 * The timer is created once; each call replaces the earlier task.
	 */
	public static void schedule(Context context, long delay) {
		if (instance == null) {
			instance = new LocationScheduler();
			timer = new Timer();
		}
		if (task != null) {
			task.cancel();
		}

		createTask();
		// Runs at once and then every delay milliseconds.
		timer.schedule(task, 0L, delay);
	}

	public static void startAutoLocation(LocationCallback call, Context context) {
		LocationHelper.startWithCallback(call);
	}

	/**
	 * period is ignored; both delay and interval use delay. Throws if schedule() never ran.
	 */
	public static void reschedule(long delay, long period) {
		if (task != null) {
			task.cancel();
		}
		timer.purge(); // 清除已取消的任务
		createTask(); // 创建新的任务
		timer.schedule(task, delay, delay);
	}
	
	// 停止定位
	public static void stopLocation() {
		LocationHelper.stop();
	}

	public static void cancel() {
		if (timer != null) {
			// A cancelled Timer rejects later schedule calls, so instance is cleared and the
			// next schedule() makes a new timer.
			timer.cancel();
			instance = null;
		}
	}
}
