/*
 * Handles the result of a chat-server login started from Next_Activity. On success it only records
 * the username and password as the application's current user and token, loading no groups or
 * conversations. On error it posts NextErrorRunnable to the UI thread.
 */
package com.sybetor.welink.login.ui.activity;

import com.easemob.EMCallBack;
import com.sybetor.welink.WerlinkApplication;

class NextEmCallback implements EMCallBack {
    final Next_Activity activity;
    private final String username;
    private final String password;

    NextEmCallback(Next_Activity nextActivity, String username, String pwd){
        this.activity = nextActivity;
        this.username = username;
        this.password = pwd;
    }

    @Override
    public void onSuccess() {
        WerlinkApplication.getInstance().setCurrentUser(this.username);
        WerlinkApplication.getInstance().setCurrentToken(this.password);
    }

    @Override
    public void onProgress(int arg0, String arg1) {

    }

    @Override
    public void onError(int i, final String s) {
        // The error code i is dropped; only the message reaches the dialog.
        activity.runOnUiThread(new NextErrorRunnable(this,s));
    }
}
