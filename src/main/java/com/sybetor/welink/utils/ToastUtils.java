package com.sybetor.welink.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sybetor.welink.WerlinkApplication;

/**
 * Short toasts on the application context; safe to call from any thread.
 */
public class ToastUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void showToast(final String message) {
		final Context context = WerlinkApplication.appContext != null ? WerlinkApplication.appContext
				: WerlinkApplication.getInstance();
		if (context == null || message == null)
			return;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void show(String message) {
		showToast(message);
	}

	public static void showShort(String message) {
		showToast(message);
	}
}
