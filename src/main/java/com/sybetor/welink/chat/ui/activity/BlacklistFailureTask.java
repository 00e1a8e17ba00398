/*
 * Runs on the UI thread after a failed blacklist call. It dismisses the progress dialog, then
 * shows the failure string through DialogUtils, reaching the activity through the parent task.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;

import com.sybetor.welink.R;
import com.sybetor.welink.utils.DialogUtils;

//加入黑名单失败
class BlacklistFailureTask implements Runnable {
    final BlacklistAddTask parent;
    private final ProgressDialog dialog;

    BlacklistFailureTask(BlacklistAddTask parent, ProgressDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        DialogUtils.showMessage(parent.activity.context,
                parent.activity.getString(R.string.Move_into_blacklist_failure));
    }
}
