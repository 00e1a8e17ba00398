/*
 * Splash screen that picks where the app goes next and posts that choice to its SplashHandler as a
 * message code after a one-second delay. On first launch it clears the first-start flag and posts
 * -1. Otherwise it reads the saved session and the stored update info from UserPrefs. If the
 * stored version is newer than the installed one it posts 3; otherwise it posts 2 for auto-login,
 * 1 when no user id is saved, and 0 in the remaining case. A static helper also builds a JSON
 * device description.
 */
package com.sybetor.welink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.sybetor.welink.chat.ui.activity.BaseActivity;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	String TAG = SplashActivity.class.getSimpleName();
	private static final int SPLASH_DURATION = 2000;

	private String userAlias;
	public static boolean autoLogin;
	private String userName;

	private final int splashDelay = 1000;

	private Context context;

	private SharedPreferences prefs;
	UserPrefs userSession;

	// update
	String updateFileName;
	long updateFileSize;
	String updateNewFeature;
	String updateVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.openActivityDurationTrack(false);
		// 禁止默认的页面统计方式，这样将不会再自动统计Activity
		AnalyticsConfig.enableEncrypt(false);
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.splash_activity);
		Log.e("执行初始化", "SplashActivity onCreate");
		context = WerlinkApplication.appContext;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		userSession = UserPrefs.getInstance();

		if (prefs.getBoolean("firststart", true)) {
			// 首次启动
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firststart", false);
			// commit writes synchronously, so every later launch takes the else branch.
			editor.commit();
			handler.sendEmptyMessageDelayed(-1, splashDelay);
		} else {
			if (prefs != null) {// 用户信息从UserPrefs读取
				userAlias = userSession.getUserId();
				userName = userSession.getHxPassword();
				autoLogin = userSession.isLogin();

			}

			String appVersion = DeviceInfo.getAppVersion(
					WerlinkApplication.getInstance()).replace(".", "");
			Map<String, String> map = userSession.getUpdateInfo();
			updateFileName = map.get("fileName");
			updateNewFeature = map.get("newfeature");
			updateVersion = map.get("verno");
			// The stored update map must hold a numeric bytes value and a non-null verno, or these
			// lines throw.
			updateFileSize = Long.valueOf(map.get("bytes"));
			final String vernoPreUtil = (map.get("verno")).replace(".", "");
			LogUtils.logErrorWithTag(TAG, "引导页中获取的vernoPreUtil:"
					+ vernoPreUtil + ",用户的版本vernoString:" + appVersion
					+ " ,newfeature:" + updateNewFeature + " ,文件长度："
					+ updateFileSize);

			// Versions are compared as integers after removing dots. An installed 1.2.3 becomes
			// 123 and a stored 1.3.0 becomes 130, so 130 - 123 > 0 posts the forced-update code 3.
			// A blank stored version counts as 0 and never forces an update.
			int appVesionInt = Integer.valueOf(appVersion);
			int filenameInt = Integer
					.valueOf(JsonResponseUtils.isBlank(vernoPreUtil) ? "0"
							: vernoPreUtil);
			LogUtils.logErrorWithTag(TAG, "用户手机中的版本号vernoInt：" + appVesionInt
					+ " ,本地存的是否要强制更新的版本filenameInt:" + filenameInt);

			if (filenameInt - appVesionInt > 0) {
				// 强制更新
				handler.sendEmptyMessageDelayed(3,
						splashDelay);

			} else {

				// Auto-login is checked before the user id, so a logged-in session posts 2 even
				// when the saved id is empty.
				if (autoLogin) {
					LogUtils.logError("<<<<<<<<<<<<<<<<自动登录");
					handler.sendEmptyMessageDelayed(2,
							splashDelay);
				} else if (TextUtils.isEmpty(userAlias)) {
					handler.sendEmptyMessageDelayed(1,
							splashDelay);
				} else {
					handler.sendEmptyMessageDelayed(0,
							splashDelay);
				}
				LogUtils.logError("SplashActivity onCreate over");

			}
		}
	}

	/**
	 * Field initializers run during construction, before onCreate, so the handler exists when
	 * onCreate posts to it.
	 */
	private Handler handler = new SplashHandler(this);

	Intent intent = null;

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Returns a JSON string with mac and device_id. device_id falls back from the telephony device
	 * id to the MAC, then to ANDROID_ID, each time the earlier value is empty. Any exception, such
	 * as a SecurityException from getDeviceId, makes it return null.
	 */
	public static String buildDeviceInfo(Context context) {
		String deviceInfo = null;
		try {
			JSONObject deviceInfoObj = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			String macAdd = wifiInfo.getMacAddress();
			deviceInfoObj.put("mac", macAdd);
			String deviceId = tm.getDeviceId();
			deviceId = TextUtils.isEmpty(deviceId) ? macAdd : deviceId;
			deviceId = TextUtils.isEmpty(deviceId) ? Settings.Secure
					.getString(context.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID)
					: deviceId;
			deviceInfoObj.put("device_id", deviceId);
			deviceInfo = deviceInfoObj.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return deviceInfo;
	}
}
