/*
 * Shows a dialog on the Next_Activity context: the Login_failed string followed directly by the
 * message from NextEmCallback.onError. Unlike the other error runnables, it writes no failure log.
 */
package com.sybetor.welink.login.ui.activity;

import com.sybetor.welink.R;
import com.sybetor.welink.utils.DialogUtils;

class NextErrorRunnable implements Runnable {
    final NextEmCallback callback;
    private final String errorMessage;

    NextErrorRunnable(NextEmCallback emCallback,String message){
        this.callback = emCallback;
        this.errorMessage = message;
    }

    @Override
    public void run() {
        DialogUtils.showMessage(callback.activity.context, new StringBuilder(String.valueOf(callback.activity.getString(R.string.Login_failed))).append(errorMessage).toString());
    }
}
