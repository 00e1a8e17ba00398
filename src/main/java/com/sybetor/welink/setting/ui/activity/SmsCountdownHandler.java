/*
 * Updates the SMS resend button each time message 1 arrives. It first shows the remaining seconds,
 * then decrements the counter; once the counter is 0 it restores the plain label and re-enables
 * the button.
 */
package com.sybetor.welink.setting.ui.activity;

import android.os.Handler;
import android.os.Message;

class SmsCountdownHandler extends Handler {
    final SmsActivity activity;

    SmsCountdownHandler(SmsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        if (message.what == 1) {
            // The label is set before the decrement, so a countdownSeconds of 60 shows 60s and
            // leaves 59.
            activity.resendButton.setText(String.format("重新获取%ss", activity.countdownSeconds));
            if (activity.countdownSeconds > 0) {
                activity.countdownSeconds = activity.countdownSeconds - 1;
            } else {
                activity.resendButton.setText("重新获取");
                activity.resendButton.setEnabled(true);
            }
        }
    }
}
