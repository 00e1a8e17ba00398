/*
 * Moves the splash screen on to its next screen according to the message code. Before choosing,
 * every message records the display width, height and usable activity height into the activity's
 * userSession, so the values are set whichever screen comes next. Each navigation case starts one
 * activity and finishes the splash; only the forced update case keeps it open.
 */
package com.sybetor.welink;

import android.view.View;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.sybetor.welink.login.ui.activity.LoginActivity;
import com.sybetor.welink.login.ui.activity.Logout_Activity;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.UpdateManager;

/**欢迎界面的handler*/
class SplashHandler extends Handler {
	final SplashActivity splashActivity;
	
	SplashHandler(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The size is stored before the switch, so it is set even for the update and default
		// cases.
		int width =splashActivity.getWindowManager().getDefaultDisplay().getWidth();
		int height= splashActivity.getWindowManager().getDefaultDisplay().getHeight();
		Rect rect = new Rect();
		splashActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is taken as the status bar height, and the activity height
		// is the display height minus it, e.g. 1920 - 72 = 1848.
		int statusBarHeight = rect.top;// 状态条高度
		splashActivity.userSession.setWindowWidth(width);
		splashActivity.userSession.setWindowHeight(height);
		LogUtils.logInfo("屏幕高度："+height);
		LogUtils.logInfo("状态栏高度："+statusBarHeight);
		splashActivity.userSession.setActivityHeight(height-statusBarHeight);
		switch (msg.what) {
		case -1:// 进入引导页
			splashActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);// 渐进动画
			splashActivity.intent = new Intent(splashActivity, WelcomActivity.class);
			splashActivity.startActivity(splashActivity.intent);
			splashActivity.finish();
			break;
		case 2:// 进入主页
			splashActivity.intent = new Intent(splashActivity, MainActivity.class);
			splashActivity.startActivity(splashActivity.intent);
			splashActivity.finish();
			break;
		case 0:// 进入登录页(登陆失败)
			splashActivity.intent = new Intent(splashActivity, Logout_Activity.class);
			splashActivity.startActivity(splashActivity.intent);
			splashActivity.finish();
			break;
			
		// This case neither starts an activity nor finishes, so the splash stays behind the update
		// dialog, which reads the update fields already held on the activity.
		case 3:// 欢迎界面强制更新弹框
			LogUtils.logErrorWithTag(splashActivity.TAG, "引导页中进入强制更新newfeature:"+ splashActivity.updateNewFeature);
			UpdateManager.getInstance(splashActivity).showUpdateDialog(splashActivity.updateFileSize, splashActivity.updateVersion, splashActivity.updateFileName, splashActivity.updateNewFeature, true,View.GONE);
			break;

		// Any code not listed, such as 1, goes to LoginActivity.
		default:
			// 未登录
			Intent intent = new Intent(splashActivity, LoginActivity.class);
			splashActivity.startActivity(intent);
			splashActivity.finish();
			break;
		}
	}

}
