package com.sybetor.welink;

import android.view.View;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.release.ui.activity.MainActivity;
import com.sybetor.welink.utils.LogUtils;
import com.sybetor.welink.utils.UpdateManager;

import org.json.JSONException;
import org.json.JSONObject;

class AppMessageHandler extends Handler {
	final WerlinkApplication application;
	
	AppMessageHandler(WerlinkApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast toast;
		switch (msg.what) {
		// 显示toast消息
		case WerlinkApplication.MSG_SHOW_ERROR:
			// This message needs a non-null obj; its toString text is shown as a short toast.
			final String mTitle = msg.obj.toString();
			toast = Toast.makeText(application.getApplicationContext(), mTitle, Toast.LENGTH_SHORT);
			toast.show();
			break;
		/*强制更新弹框*/
		case WerlinkApplication.MSG_SHOW_MESSAGE:
			Activity currentActivity=application.activityStack.getTopActivity();
			
			String data=(String) msg.obj;
			String resultCode=null;
			String filename=null;
			String newfeature=null;
			String verno=null;
			long bytes = 0;
			// If any field is missing or malformed, the remaining fields keep their null or 0
			// defaults. The dialog below is still shown with those values.
			try {
				JSONObject json=new JSONObject(data);
				resultCode=json.getString("code");
				filename=json.getString("filename");
				newfeature=json.getString("newfeature");
				verno=json.getString("verno");
				// The bytes field arrives as a string and is parsed to a long. A non-numeric value
				// throws NumberFormatException, which is caught below and leaves bytes at 0.
				bytes = Long.valueOf(json.getString("bytes"));
				LogUtils.logErrorWithTag("SplashActivity", "WerlinkApplication中从服务器获取的filename:"+filename+" ,verno:"+verno+" ,newfeature:"+newfeature+",文件长度bytes："+bytes);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			Activity activity=ActivityStack.getInstance().getTopActivity();
			/*保留更新信息到本地*/
			UserPrefs.getInstance().setForceUpdating(true);
			UserPrefs.getInstance().setUpdateInfo(verno, filename, newfeature,bytes);
			UpdateManager.getInstance(activity).showUpdateDialog(bytes, verno, filename, newfeature, true, View.GONE);
			break;
			
		case WerlinkApplication.MSG_LOGOUT://退出登录
			// Logout uses the activity that is on top when the message is handled; with no screen
			// open (a background upload) there is none to leave, and the login flag is already off.
			currentActivity=ActivityStack.getInstance().getTopActivity();
			if (currentActivity != null)
				MainActivity.logout(DeviceInfo.getDeviceUniqueId(currentActivity), currentActivity);
			break;
		default:
			break;
		}
	}

}
