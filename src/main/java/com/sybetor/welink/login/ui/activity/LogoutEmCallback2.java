/*
 * Handles the result of a chat-server login started from Logout_Activity. On success it stores the
 * activity's account and easemobPassword as the current user and token, loads groups and
 * conversations, then sets the nickname from WerlinkApplication.pendingText. Load failures post
 * LogoutFailureRunnable and onError posts LogoutErrorRunnable, both on the UI thread.
 */
package com.sybetor.welink.login.ui.activity;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.WerlinkApplication;

class LogoutEmCallback2 implements EMCallBack {
    /**
     * Package-private so LogoutErrorRunnable and LogoutFailureRunnable can reach the activity's
     * context and strings.
     */
    final Logout_Activity activity;

    LogoutEmCallback2(Logout_Activity logout_Activity){
        this.activity = logout_Activity;
    }

    @Override
    public void onSuccess() {
        // Account and password are read from the activity when onSuccess runs, not captured when
        // the callback is built.
        WerlinkApplication.getInstance().setCurrentUser(this.activity.account);
        WerlinkApplication.getInstance().setCurrentToken(this.activity.easemobPassword);
        // A throw here logs the user out again through LogoutFailureRunnable, and the return skips
        // the nickname update.
        try {
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new LogoutFailureRunnable(this));
            return;
        }
        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                WerlinkApplication.pendingText.trim());
        // A failed nickname update is only logged and does not undo the login.
        if (!updatenick)
            Log.e("LoginActivity", "update current user nick fail");
    }

    @Override
    public void onProgress(int i, String s) {
    }

    @Override
    public void onError(int i, String s) {
        this.activity.runOnUiThread(new LogoutErrorRunnable(this, i, s));
    }
}
