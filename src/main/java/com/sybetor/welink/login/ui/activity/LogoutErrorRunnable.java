/*
 * Shows a dialog built from the Login_failed string, a screen prefix, and the error code and
 * reason from LogoutEmCallback2.onError. It then records the same code and reason with
 * CrashHandler.saveLoginFailureLog.
 */
package com.sybetor.welink.login.ui.activity;

import com.sybetor.welink.CrashHandler;
import com.sybetor.welink.R;
import com.sybetor.welink.utils.DialogUtils;

class LogoutErrorRunnable implements Runnable {
    final LogoutEmCallback2 callback;
    private final int errorCode;
    private final String errorMessage;

    LogoutErrorRunnable(LogoutEmCallback2 logoutEmCallback2, int error, String message){
        this.callback = logoutEmCallback2;
        this.errorCode = error;
        this.errorMessage = message;
    }

    @Override
    public void run() {
        // This runs on the UI thread because onError posts it with runOnUiThread, and the dialog
        // needs the activity context.
        DialogUtils.showMessage(callback.activity.context, new StringBuilder(String.valueOf(callback.activity.getString(R.string.Login_failed))).append("只输入密码界面：   失败码:").append(errorCode).append(" 原因: ").append(errorMessage).toString());
        CrashHandler.saveLoginFailureLog("只输入密码界面：失败码:"+errorCode+" 原因: "+errorMessage);
    }
}
