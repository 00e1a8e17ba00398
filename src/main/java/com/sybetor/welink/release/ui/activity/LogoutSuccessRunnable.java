/*
 * Completes a successful logout on the UI thread. It clears the stored login flag, shows a toast,
 * starts SplashActivity and then calls ActivityStack.finishAll.
 */
package com.sybetor.welink.release.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.sybetor.welink.ActivityStack;
import com.sybetor.welink.SplashActivity;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.utils.DialogUtils;

class LogoutSuccessRunnable implements Runnable {

	final LogoutCallback outer;
	private final Activity activity;

	LogoutSuccessRunnable(LogoutCallback outer, Activity activity) {
		this.outer = outer;
		this.activity = activity;
	}

	@Override
	public void run() {
		UserPrefs.getInstance().setLogin(false);
		DialogUtils.showToast(WerlinkApplication.appContext, "退出成功");
		// SplashActivity is started before finishAll, while the activity used as its context is
		// still alive.
		Intent intent = new Intent(activity, SplashActivity.class);
		activity.startActivity(intent);
		ActivityStack.getInstance().finishAll();
	}
}
