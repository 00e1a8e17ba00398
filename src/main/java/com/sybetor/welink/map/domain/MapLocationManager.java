/*
 * Shows the device location on a Baidu map. init sets zoom 16 and a my-location layer with a
 * marker inflated from a layout, then starts a client polling every 5000 ms. The listener pushes
 * every fix to that layer. Only the first fix per instance does more: it logs to log2, records
 * address and city for network fixes, writes the center and street into MapActivity statics,
 * clears ZoomontrolView.isLocating, notifies the LocationListener and animates the map there.
 * locationClient is static, so stop acts on the client most recently started by any instance.
 */
package com.sybetor.welink.map.domain;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.sybetor.welink.R;
import com.sybetor.welink.map.engine.LocationListener;
import com.sybetor.welink.map.ui.activity.MapActivity;
import com.sybetor.welink.map.ui.view.ZoomontrolView;
import com.sybetor.welink.utils.LogUtils;

//用于百度地图的定位支持
public class MapLocationManager {
	public MyLocationConfiguration.LocationMode mode;
	public static LocationClient locationClient;
	public BaiduMap map;
	public LatLng lastPoint;
	StringBuffer log = new StringBuffer();
	public MyLocationListener listener;
	public static StringBuffer log2 = new StringBuffer();
	/**
	 * Cleared by the first fix and never set again, so later fixes only move the marker.
	 */
	boolean firstFix = true;

	public MapView mapView;
	private BitmapDescriptor marker;// 精确定位的
	public String address; // 位置
	public String city; // 城市
	private LocationListener callback;

	int zoomLevel; // 缩放级别

	public MapLocationManager(MapView mapView) {
		this.mapView = mapView;
		listener = new MyLocationListener();
	}

	// 需要一个接口实现
	public void init(final Context context, LocationListener lis) {
		mode = MyLocationConfiguration.LocationMode.NORMAL; // 设置为普通(LocationMode.NORMAL)
		map = mapView.getMap();
		callback = lis;

		marker = BitmapDescriptorFactory.fromView(View.inflate(context, R.layout.map_location_red, null));// 获取图标
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f); // 设置地图的校正比例
		map.setMapStatus(msu); // 设置状态的地址作用
		map.setMyLocationEnabled(true); // 设置地图可以定位的
		MyLocationConfiguration location = new MyLocationConfiguration(
				mode, true, marker); // 设置定位的属性，包括模式等
		map.setMyLocationConfigeration(location); // 设置定位的属性
		// init must come before fixes arrive, since the listener writes to map, which only init
		// assigns.
		startLocationClient(context); // 开启定位如果不开启无法获取 图像等等
	}

	// 进行地理位置更新
	public void startLocationClient(Context context) {
		// Each call creates and starts a new client and replaces the static reference.
		locationClient = new LocationClient(context); // 实例化百位定位对象
		locationClient.registerLocationListener(listener); // 注册个人的监听

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms

		locationClient.setLocOption(option); // 设置参数定位时间

		locationClient.start(); // 调用开始的定位，马上就定位处理

	}

	/**
	 * 判断GPS是否开启
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; network location being on does not count.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	// 停止定位服务
	public void stop() {
		if (locationClient != null) {
			locationClient.stop();
			if (map != null) {
				// Disabling the layer hides the location marker; this is skipped when init never
				// set map.
				map.setMyLocationEnabled(false);
			}
		}
	}

	// 接口
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A further request is sent at the start of each callback, before the fix is handled.
			locationClient.requestLocation();
			// Direction is fixed at 100, and accuracy is the fix radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 设置播放的定位精度
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			map.setMyLocationData(locData);

			if (firstFix) {
				firstFix = false;

				LatLng pos = new LatLng(location.getLatitude(),
						location.getLongitude());

				log2.append(location.getTime());
				log2.append("nLatitude ");
				log2.append(location.getLatitude());
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					log2.append("\nSpeed : ");
					log2.append(location.getSpeed());
					log2.append("\nSatellite : ");
					log2.append(location.getSatelliteNumber());

				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					log2.append("城市");

					address = location.getAddrStr().toString();
					// The city comes from the fix's own address fields.
					city = location.getCity(); // 获取城市

					log2.append(address);

					LogUtils.logInfo(address);
				}

				ZoomontrolView.isLocating = false;
				MapActivity.centerLatitude = location.getLatitude();
				MapActivity.centerLongitude = location.getLongitude();

				// The callback receives only the first fix.
				if (callback != null) {
					callback.onLocationUpdate(pos);
				}

				MapActivity.defaultText = location.getStreet();

				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(pos);

				map.animateMapStatus(msu);

			}
		}

		public void onReceiveLocationIgnored(BDLocation l) {

		}
	}

}
