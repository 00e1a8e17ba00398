/*
 * Logout callback created by LoginActivity.LoginClickListener. It only logs on success and ignores
 * progress and errors, so a failed logout produces no message.
 */
package com.sybetor.welink.login.ui.activity;

import android.util.Log;

import com.easemob.EMCallBack;

class LogoutEmCallback implements EMCallBack {
	final LoginActivity.LoginClickListener callback;

	LogoutEmCallback(LoginActivity.LoginClickListener loginClickListener) {
		this.callback = loginClickListener;
	}

	@Override
	public void onSuccess() {
		Log.e("<<<<<<<<<<<<<<<<<<<<<<", "退出成功");
	}

	@Override
	public void onProgress(int i, String s) {

	}

	@Override
	public void onError(int i, String s) {
	}
}
