/*
 * Shows a login-failure dialog with the error code and message from LoginEmCallback.onError, and
 * writes the same code and reason to the login failure log through CrashHandler. It is posted with
 * runOnUiThread, so both steps run on the main thread.
 */
package com.sybetor.welink.login.ui.activity;

import com.sybetor.welink.CrashHandler;
import com.sybetor.welink.R;
import com.sybetor.welink.utils.DialogUtils;

class LoginErrorRunnable implements Runnable {
	final LoginEmCallback callback;
	private final int errorCode;
	private final String errorMessage;

	LoginErrorRunnable(LoginEmCallback loginEmCallback, int error, String message) {
		this.callback = loginEmCallback;
		this.errorCode = error;
		this.errorMessage = message;
	}

	@Override
	public void run() {
		// The dialog text is the localized Login_failed string, then a screen prefix, the code and
		// the reason.
		DialogUtils.showMessage(callback.activity.context, new StringBuilder(String.valueOf((callback.activity.getString(R.string.Login_failed)))).append("第一次登录界面：失败码:").append(errorCode).append(" 原因: ").append(errorMessage).toString());
		CrashHandler.saveLoginFailureLog("第一次登录界面：失败码:" + errorCode + " 原因: " + errorMessage);
	}
}
