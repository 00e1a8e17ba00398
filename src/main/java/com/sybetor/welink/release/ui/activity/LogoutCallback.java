/*
 * Receives the chat SDK's logout result. On success it runs LogoutSuccessRunnable on the UI
 * thread; errors and progress are ignored, so nothing changes after a failed logout.
 */
package com.sybetor.welink.release.ui.activity;

import android.app.Activity;

import com.easemob.EMCallBack;

class LogoutCallback implements EMCallBack {

	private final Activity activity;

	LogoutCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new LogoutSuccessRunnable(this, activity));
	}

	@Override
	public void onError(int code, String message) {
	}

	@Override
	public void onProgress(int progress, String status) {
	}

}
