/*
 * Posted to the UI thread when loading groups or conversations fails after a Logout_Activity
 * login. It logs out through WerlinkApplication, then shows login_failure_failed in a dialog on
 * the activity's context instead of through the application's showError.
 */
package com.sybetor.welink.login.ui.activity;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.utils.DialogUtils;

class LogoutFailureRunnable implements Runnable {
    final LogoutEmCallback2 callback;

    LogoutFailureRunnable(LogoutEmCallback2 logoutEmCallback2){
        this.callback = logoutEmCallback2;
    }

    @Override
    public void run() {
        WerlinkApplication.getInstance().logout(null);
        DialogUtils.showMessage(callback.activity.context, callback.activity.getString(R.string.login_failure_failed));
    }
}
