/*
 * Receives the chat SDK login result. Both outcomes dismiss the progress dialog opened by
 * ChatLauncher. On success it records the user and token, loads groups and conversations, and
 * updates the nickname. If loading throws, it logs out and shows an error on the UI thread
 * instead.
 */
package com.sybetor.welink.chat.session;

import android.app.Activity;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.utils.DialogUtils;

class LoginCallback implements EMCallBack {
    private final String username;
    private final String password;
    private final Activity activity;

    LoginCallback(String username, String password, Activity activity) {
        this.username = username;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        DialogUtils.dismissProgressDialog();
        // The posted runnable does nothing, so an error only closes the dialog.
        activity.runOnUiThread(new NoopRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        DialogUtils.dismissProgressDialog();
        // The password passed in is stored as the current token.
        WerlinkApplication.getInstance().setCurrentUser(username);
        WerlinkApplication.getInstance().setCurrentToken(password);
        try {
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.runOnUiThread(new LoginFailureRunnable(this, activity));
            // Returning here skips the nickname update after a failed load.
            return;
        }
        // The nickname is the trimmed WerlinkApplication.pendingText; a failed update is only
        // logged.
        if (!EMChatManager.getInstance()
            .updateCurrentUserNick(WerlinkApplication.pendingText.trim())) {
            Log.e("LoginActivity", "update current user nick fail");
        }
    }
}
