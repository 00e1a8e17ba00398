/*
 * Undoes a login whose data load failed: it logs the user out of the application and shows the
 * login failure string. It is posted to the UI thread by LoginCallback.
 */
package com.sybetor.welink.chat.session;

import android.app.Activity;

import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;

class LoginFailureRunnable implements Runnable {
    final LoginCallback callback;
    private final Activity activity;

    LoginFailureRunnable(LoginCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        WerlinkApplication.getInstance().logout(null);
        WerlinkApplication.getInstance().showError(activity.getString(R.string.login_failure_failed));
    }
}
