/*
 * Runs one shared Baidu location client from static state. The startWith methods store the
 * application context and the "position" preferences, and the started flag keeps a second call
 * from restarting the client. On an accepted fix, the listener either shows the city in titleView,
 * or saves latitude, longitude, address and city and then notifies the callback or starts a single
 * upload; it then stops. On a failed fix, it reports errors, calls onStop and stops.
 * getSavedPosition reads the saved keys back.
 */
package com.sybetor.welink.map.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.general.AppExecutors;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.dodata.LocationUploadTask;
import com.sybetor.welink.map.domain.callback.LocationCallback;
import com.sybetor.welink.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationHelper {
	public static LocationClient locationClient;
	private static Context context;
	public static BaiduLocationListener listener; // 百度位置信息监听
	private static TextView titleView; // 设置后只显示城市，不保存位置信息
	public  static StringBuffer log = new StringBuffer(); // 记录
	private static boolean locating = true; // 设置获取位置的状态
	private static  LocationUploadTask geoTask; // 位置上传任务
	private static SharedPreferences preferences;
	public static boolean started = false;
	private static LocationCallback callback;

	public static void startWithTitle(TextView title) {
		context = WerlinkApplication.appContext; // 通过application获取上下文
		titleView = title;
		preferences = context.getSharedPreferences("position", Context.MODE_APPEND); // 获取共享的参数文件操作对象
		// started stays true until a fix or a failure resets it, so later calls only update
		// titleView or the callback.
		if (!started) { // 避免重复调用start方法
			started = true;
			start();
		}
	}

	public static void startWithCallback(LocationCallback call) {
		context = WerlinkApplication.appContext; // 通过application获取上下文
		if (call != null) {
			callback = call;
		}

		preferences = context.getSharedPreferences("position", Context.MODE_APPEND); // 获取共享的参数文件操作对象
		if (!started) { // 避免重复调用start方法
			started = true;
			start();
		}

	}

	/**
	 * Unlike the other starters, this skips the started guard and does not set context, so it
	 * relies on an earlier startWith call having set it.
	 */
	public static void setCallbackAndStart(LocationCallback c) {
		callback = c;
		start();
	}

	public static void start() {
		locating = true;
		if (listener == null) {
			listener = new BaiduLocationListener();
		}
		// The client and its options (5000 ms scan span, bd09ll coordinates) are built once and
		// reused by later starts.
		if (locationClient == null) {
			locationClient = new LocationClient(context); // 实例化Client
			LocationClientOption opt = new LocationClientOption(); // 实例化opteion
			opt.setOpenGps(true); // 开启GPS
			opt.setAddrType("all"); // 设置支持的addrType
			opt.setCoorType("bd09ll"); // 设置坐标类型
			opt.setScanSpan(5000); // 设置扫描的时间
			locationClient.setLocOption(opt); // 设置目前的Option对象
		}
		locationClient.requestOfflineLocation(); // 发送离线定位请求
		locationClient.registerLocationListener(listener); // 注册监听器
		locationClient.start(); // 开始定位
	}

	/**
	 * Clearing callback, titleView and geoTask drops the current listener targets and lets the
	 * next fix start a new upload; nothing changes when no client was ever created.
	 */
	public static void stop() {

		if (locationClient != null) {
			titleView = null;
			geoTask = null;
			callback = null;
			locationClient.unRegisterLocationListener(listener);
			locationClient.stop();
		}
	}

	public static String formatDistance(LatLng start, LatLng end) {
		int distance = (int) DistanceUtil.getDistance(start, end);
		// Integer division truncates: 2599 m gives "2km", and anything under 1000 m gives "0km".
		return distance / 1000 + "km";
	}

	public static Position getSavedPosition() {
		Position p = new Position();
		// Uses the application context (the start methods set context to the same one), so this also
		// works before any of them ran.
		SharedPreferences sp = WerlinkApplication.appContext.getSharedPreferences("position", Context.MODE_APPEND);
		String det = sp.getString("area", "");
		String latitudeText = sp.getString("latitude", "");
		String longitudeText = sp.getString("longitude", "");
		String ct = sp.getString("city", "");

		// Missing keys read as empty strings, so an unsaved position leaves latitude and longitude
		// at Position's defaults, with an empty city and area.
		if (!latitudeText.equals("")) {
			p.setLatitude(Double.valueOf(latitudeText));
		}

		p.setCity(ct);
		p.setArea(det);

		if (!longitudeText.equals("")) {
			p.setLongitude(Double.valueOf(longitudeText));
		}

		return p;
	}

	public static class BaiduLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location == null) {
				// onStop must run before stop(), because stop() clears callback.
				if (callback != null) {
					callback.onStop();
				}

				stop();

				locating = false;
				started = false;
			} else {

				LogUtils.logInfo("百度返回的 结果 " + location.getLocType());

				// Only loc types 161 and 61 are treated as a fix; every other type takes the
				// failure branch.
				if (location.getLocType() == 161 || location.getLocType() == 61) {
					LogUtils.logInfo("~~~~~~~" + location.getCity());
					if (titleView != null) { // 用于获取文本信息

						titleView.setText(location.getCity());
						LocationHelper.stop();

					} else {
						String det = location.getAddrStr();
						double latitude = location.getLatitude();
						double longitude = location.getLongitude();
						String cty = location.getCity();
						Pattern ptn = Pattern.compile("中国");
						Matcher mcr = ptn.matcher(det);
						// find() matches anywhere, but substring(2) drops the first two
						// characters, which are the pattern itself only when the address starts
						// with it.
						if (mcr.find()) {
							String tmp = det;
							det = tmp.substring(2);
						}

						SharedPreferences.Editor ed = preferences.edit();
						ed.putString("latitude", latitude + "");
						ed.putString("longitude", longitude + "");
						ed.putString("area", det);
						ed.putString("city", cty);
						ed.commit();

						// callback is checked before the stop() below clears it; when a callback
						// is set, nothing is uploaded.
						if (callback != null) {
							callback.onStart();
						} else {
							UserPrefs prefs = UserPrefs.getInstance(context);
							String userId = prefs.getUserId();

							// geoTask limits uploads to one per run; stop() resets it to null
							// afterwards.
							if (geoTask == null) {
								geoTask = new LocationUploadTask();
								geoTask.executeOnExecutor(AppExecutors.taskExecutor, latitude + "", longitude + "", userId, det);
							}
						}

						stop(); // 如果一旦检测到位置就不再进行位置监听
					}
					started = false;
					locationClient.requestLocation();
				} else {
					if (titleView != null) {
						locating = true;
					} else {
						String latitude = context.getSharedPreferences("position", Context.MODE_APPEND)
								.getString("latitude", "");
						// The preferences are blanked only when no latitude was ever saved, so an
						// earlier good fix survives a failed one.
						if (latitude.equals("")) {
							SharedPreferences.Editor ed = preferences.edit();
							ed.putString("area", "");
							ed.putString("latitude", "");
							ed.putString("longitude", "");
							ed.putString("city", "");
							ed.commit();
						}
						locating = false;
					}
					WerlinkApplication.getInstance().showError("服务器定位失败");

					if (callback != null) {
						callback.onStop();
					}

					stop();
					started = false;

					WerlinkApplication.getInstance().showError("定位失败并关闭服务");

				}

			}
		}

		public void onReceiveLocationIgnored(BDLocation location) {
		}

	}
}
