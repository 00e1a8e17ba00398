/*
 * Handles the result of a chat-server login started from LoginActivity. On success it stores the
 * username and password as the application's current user and token, loads groups and
 * conversations, then sets the nickname from WerlinkApplication.pendingText. A load failure or an
 * onError result becomes a Runnable posted to the UI thread, so any dialog or logout runs there.
 */
package com.sybetor.welink.login.ui.activity;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.sybetor.welink.WerlinkApplication;

//环信
class LoginEmCallback implements EMCallBack {
	private final String password;
	/**
	 * Package-private so the posted runnables can reach the activity through callback.activity.
	 */
	final LoginActivity activity;
	private final String username;

	LoginEmCallback(LoginActivity loginActivity, String username,
			String password) {
		this.activity = loginActivity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess() {
		WerlinkApplication.getInstance().setCurrentUser(this.username);
		WerlinkApplication.getInstance().setCurrentToken(this.password);
		// If either load throws, LoginFailureRunnable rolls the login back, and the return skips
		// the nickname update.
		try {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new LoginFailureRunnable(this));
			return;
		}
		boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
				WerlinkApplication.pendingText.trim());
		// A failed nickname update is only logged; the login still stands.
		if (!updatenick)
			Log.e("LoginActivity", "update current user nick fail");

	}

	@Override
	public void onProgress(int i, String s) {
	}

	@Override
	public void onError(int i, String s) {
		this.activity.runOnUiThread(new LoginErrorRunnable(this, i, s));
	}
}
