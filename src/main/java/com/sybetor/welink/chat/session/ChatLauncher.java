/*
 * Gates screens that need the chat SDK: an intent is started only if the SDK is connected;
 * otherwise a login is begun. A login shows a progress dialog, reads the account and password from
 * UserDataManager and hands the result to LoginCallback. Without network access, only a toast is
 * shown.
 */
package com.sybetor.welink.chat.session;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.ToastUtils;
import com.sybetor.welink.utils.network.NetworkUtils;

/**
 * 环信登录辅助
 *
 */
public class ChatLauncher {
	/**
	 * 已连接环信则启动界面，否则登陆环信
	 * @param activity
	 * @param intent
	 */
	public static void startActivityIfConnected(Activity activity,
			Intent intent) {
		if (EMChatManager.getInstance().isConnected()) {
			activity.startActivity(intent);
		} else {
			// The intent is not started in this branch, not even after a later successful login;
			// the user must trigger it again.
			loginIfNetworkAvailable(activity);
		}
	}

	/**
	 * Shows a progress dialog, which LoginCallback dismisses on both success and error. The login
	 * password is the easemobPassword field.
	 */
	public static void loginIfNetworkAvailable(Activity activity) {
		if (!NetworkUtils.isNetworkAvailable((WerlinkApplication.appContext))) {
			ToastUtils.showToast("请检测网络状态");
		} else {
			DialogUtils
					.showProgressDialog(activity, "正在登录", "请稍后...");
			login2(UserDataManager.getInstance().account,
					UserDataManager.getInstance().easemobPassword, activity);
		}
	}
	
	/**
	 * The username and password are passed to LoginCallback as well, which stores them as the
	 * current user and token on success.
	 */
	public static void login2(final String username, String pwd, final Activity activity) {
		final long start = System.currentTimeMillis();
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(username, pwd, new LoginCallback(username, pwd ,activity));
	}
}
