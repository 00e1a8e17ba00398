/*
 * A timer tick that asks the SMS handler to update the countdown, and cancels the timer once
 * countdownSeconds reaches 0.
 */
package com.sybetor.welink.setting.ui.activity;

import java.util.TimerTask;

class SmsCountdownTask extends TimerTask {
    final SmsActivity activity;

    SmsCountdownTask(SmsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handler.sendEmptyMessage(1);
        if (activity.countdownSeconds == 0) {
            activity.countdownTimer.cancel();
        }
    }
}
