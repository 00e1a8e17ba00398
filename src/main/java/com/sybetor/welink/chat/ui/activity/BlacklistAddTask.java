/*
 * Adds a user to the EMContactManager blacklist and reports the outcome on the UI thread. On
 * success it posts BlacklistSuccessTask, and on an EaseMobException it posts BlacklistFailureTask.
 * Each of these dismisses the given progress dialog and shows its own message.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

// 把此人加入黑名单
class BlacklistAddTask implements Runnable {
    final ChatActivity activity;
    private final String username;
    private final ProgressDialog dialog;

    BlacklistAddTask(ChatActivity activity, String username, ProgressDialog dialog) {
        this.activity = activity;
        this.username = username;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            EMContactManager.getInstance().addUserToBlackList(username,
                    false);
            // Reached only if addUserToBlackList returned without throwing.
            activity.runOnUiThread(new BlacklistSuccessTask(this, dialog));
        } catch (EaseMobException e) {
            e.printStackTrace();
            activity.runOnUiThread(new BlacklistFailureTask(this, dialog));
        }
    }
}
