/*
 * Runs on the UI thread when loading groups or conversations throws after a successful login. It
 * logs the user out, then shows login_failure_failed through the application's showError.
 */
package com.sybetor.welink.login.ui.activity;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;

class LoginFailureRunnable implements Runnable {
	final LoginEmCallback callback;

	LoginFailureRunnable(LoginEmCallback loginEmCallback) {
		this.callback = loginEmCallback;
	}

	@Override
	public void run() {
		WerlinkApplication.getInstance().logout(null);
		WerlinkApplication.getInstance().showError(
				callback.activity.getString(R.string.login_failure_failed));
	}
}
