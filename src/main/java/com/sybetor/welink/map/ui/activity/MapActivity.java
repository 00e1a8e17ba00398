/*
 * Lets the user pick one or more places on a Baidu map and returns them to the caller. initData
 * builds the map, geocoder, icons and map listeners. Each successful reverse-geocode result is
 * kept as lastResult and shown in a panel, whose button either adds a marker for it or deletes the
 * selected one. Added markers are tracked in overlays and positions under the same address key,
 * and the OK text joins positions into the "pos" result. Map listeners are wired only when the
 * network is available.
 */
package com.sybetor.welink.map.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.map.domain.MapLocationManager;
import com.sybetor.welink.map.domain.MapUtils;
import com.sybetor.welink.map.ui.view.ScaleView;
import com.sybetor.welink.map.ui.view.ZoomontrolView;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.GpsDialogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 地图选择界面
 *
 */
@DbColumn(index = R.layout.map_activity)
public class MapActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    // 地图
    @DbColumn(index = R.id.test_bti_bmapsView)
    private MapView mapView;
    // 地图定位按钮
    @DbColumn(index = R.id.iv_locate_btn)
    private ImageView locateButton;
    // 地图实例
    BaiduMap baiduMap;
    // 反解析地理编码
    GeoCoder geoCoder;
    // 地图的标签面板
    @DbColumn(index = R.id.rl_map_activity)
    RelativeLayout mapLayout;
    // 选中位置的地址
    @DbColumn(index = R.id.tv_map_activity_area)
    TextView areaText;
    // 确定按钮
    @DbColumn(index = R.id.bt_map_activity_ok)
    Button okButton;
    // 获取定位
    MapLocationManager locationHelper;
    /**
     * Set to FOLLOWING when the locate button is pressed while GPS is on.
     */
    MyLocationConfiguration.LocationMode locationMode;
    /**
     * Icon shown by the location layer after the locate button is pressed.
     */
    BitmapDescriptor redLocationIcon;
    // 标记集合
    Map<String, Marker> markers = new HashMap<String, Marker>();
    LatLng markerLocation;
    // 当前选中的标记
    String selectedKey;
    String markerTitle;


    boolean autoCenter = true;
    // 缩放控件
    @DbColumn(index = R.id.ZoomControlView)
    private ZoomontrolView zoomControlView;
    // 比例尺
    @DbColumn(index = R.id.scaleView)
    ScaleView scaleView;
    // 按钮的点击事件
    private ButtonClickListener clickListener;
    // 返回上一个界面
    @DbColumn(index = R.id.iv_map_activity_return)
    private ImageView returnButton;
    // 确定按钮
    @DbColumn(index = R.id.tv_map_activity_ok)
    private TextView okTextView;
    // 最后一次gecoder的结果
    private ReverseGeoCodeResult lastResult;
    // 选择图标
    @DbColumn(index = R.id.iv_map_activity_choose)
    ImageView chooseButton;
    /**
     * Icon used for markers added by the confirm action; pointIcon2 is rendered from the second
     * marker layout.
     */
    BitmapDescriptor pointIcon;
    BitmapDescriptor pointIcon2;
    private MapUtils mapUtils;

    /**
     * These are static, so their values are shared across every instance of this class.
     */
    public static double centerLatitude = 0;
    public static double centerLongitude = 0;
    public static String defaultText = "";
    private View markerView1, markerView2;
    /**
     * Markers added by the confirm action, keyed by reverse-geocoded address; adding the same
     * address again replaces the map entry.
     */
    Map<String, Overlay> overlays = new HashMap<String, Overlay>();
    LatLng pendingLocation;
    /**
     * Uses the same keys as overlays and holds each marker's coordinates; this is the map the OK
     * text serialises.
     */
    private Map<String, LatLng> positions = new HashMap<String, LatLng>();

    @Override
    protected void initData() {
        super.initData();
        clickListener = new ButtonClickListener();
        // initMap must run first because the network branch below uses the locationHelper and
        // baiduMap it creates.
        initMap();
        // 定位图标
        redLocationIcon = BitmapDescriptorFactory.fromView(View.inflate(this, R.layout.map_location_red, null));
        // Both marker icons are rendered from inflated layouts rather than drawable resources.
        markerView1 = View.inflate(this, R.layout.mareker, null);
        markerView2 = View.inflate(this, R.layout.marker2, null);
        pointIcon2 = BitmapDescriptorFactory.fromView(markerView2);
        pointIcon = BitmapDescriptorFactory.fromView(markerView1);
        // 检查网络是否可用
        if (!DialogUtils.isNetworkAvailable(MapActivity.this)) {
            // Without a network only the error is shown: no location updates start and no map
            // listeners are registered.
            WerlinkApplication.getInstance().showError("无网络连接，请稍后再试!");
        } else {
            // 启动地图定位
            boolean useGps;
            useGps = MapLocationManager.isGpsEnabled(this.getApplicationContext());
            locationHelper.init(this, new MapLocateListener(this));
            // 地图加载监听器
            baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
            // 显示指南针
            baiduMap.getUiSettings().setCompassEnabled(true);
            // 双击监听
            baiduMap.setOnMapDoubleClickListener(new MapDoubleClickListener(this));
            // 更新zoom
            baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
            // 选择标记响应
            baiduMap.setOnMarkerClickListener(new MarkerSelectListener(this));
            // GPS state is read before the listeners are wired, and the open-GPS dialog comes
            // last, with LocationSettingsOpener handling its action.
            if (!useGps) {
                new GpsDialogHelper().showOpenGpsDialog(this, new LocationSettingsOpener(this));
            }
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Baidu position client
        locationHelper = new MapLocationManager(mapView);
        // Applies the same MapUtils view and option setup that MapPreviewActivity uses.
        mapUtils = new MapUtils();
        mapUtils.initMapView(mapView);
        mapUtils.initMapOptions(mapView);
        mapUtils.initContext(getApplicationContext());
        // 自定义
        zoomControlView.setMapView(mapView);
        scaleView.setMapView(mapView);
        // Map instance
        baiduMap = mapView.getMap();
        // 地理编码
        geoCoder = GeoCoder.newInstance();
        // Registering this activity routes reverse-geocode results to onGetReverseGeoCodeResult,
        // which feeds lastResult and the panel.
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The single ButtonClickListener built in initData serves all four views and tells them
        // apart by id.
        this.returnButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        locateButton.setOnClickListener(clickListener);
        okTextView.setOnClickListener(clickListener);
    }

    // 按钮点击事件类
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.iv_map_activity_return:
                    MapActivity.this.finish();
                    break;
                case R.id.tv_map_activity_ok:
                    intent = new Intent();
                    // While positions is empty the tap does nothing and the activity stays open.
                    if (positions.size() > 0) {
                        // Each entry is written as address, latitude and longitude separated by
                        // commas and followed by a semicolon; HashMap iteration gives no fixed
                        // order.
                        Iterator iterator = positions.entrySet().iterator();
                        StringBuilder stringBuilder = new StringBuilder();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            String key = (String) entry.getKey();
                            LatLng latLng = (LatLng) entry.getValue();
                            stringBuilder.append(key);
                            stringBuilder.append("," + latLng.latitude);
                            stringBuilder.append("," + latLng.longitude);
                            stringBuilder.append(";");
                        }
                        // Drops the trailing semicolon, so two entries give, for example,
                        // "A,39.9,116.4;B,31.2,121.5".
                        intent.putExtra("pos", stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case R.id.bt_map_activity_ok:
                    // The button label doubles as the mode: onGetReverseGeoCodeResult resets it to
                    // 确定 (confirm), and adding a marker switches it to 删除 (delete).
                    if (okButton.getText().equals("删除")) {
                        if (overlays.size() > 0)
                        {
                            // Removes the overlay from the map and drops selectedKey from overlays
                            // and positions together, so both maps keep the same keys.
                            overlays.get(selectedKey).remove();
                            overlays.remove(selectedKey);
                            positions.remove(selectedKey);
                            mapLayout.setVisibility(View.INVISIBLE);
                        } else if (overlays.size() <= 0)
                        {
                            mapLayout.setVisibility(View.INVISIBLE);
                        }
                        // The selection key, title and pending location are cleared whether or not
                        // any overlay existed.
                        markers.remove(selectedKey);
                        selectedKey = null;
                        markerTitle = null;
                        pendingLocation = null;
                    } else {
                        // Adding uses the last successful reverse-geocode result; its address
                        // becomes the key in both maps and the selected key, so the delete label
                        // that follows targets this marker.
                        selectedKey = lastResult.getAddress();
                        // zIndex grows with the count, e.g. the first added marker gets 1 and the
                        // second 2, so newer markers draw above older ones.
                        MarkerOptions options = new MarkerOptions().position(lastResult.getLocation()).title(lastResult.getAddress()).icon(pointIcon).zIndex(overlays.size() + 1);
                        Overlay overlay = baiduMap.addOverlay(options);
                        overlays.put(lastResult.getAddress(), overlay);
                        positions.put(lastResult.getAddress(), lastResult.getLocation());
                        // 设置地图中心点,并刷新地图
                        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(lastResult.getLocation()));
                        okButton.setText("删除");
                        // Hides the choose icon once a marker is placed.
                        chooseButton.setVisibility(View.GONE);
                    }
                    // The OK text stays enabled only while at least one marker exists, so the
                    // result can never be empty.
                    if (overlays.size() > 0) {
                        okTextView.setEnabled(true);
                    } else {
                        okTextView.setEnabled(false);
                    }
                    break;
                // 将地图移动到用户位置
                case R.id.iv_locate_btn:
                    // Pressing locate turns off autoCenter even when GPS is off.
                    autoCenter = false;
                    boolean locationService = MapLocationManager.isGpsEnabled(getApplicationContext());
                    if (locationService) {
                        // FOLLOWING mode with the red icon makes the location layer track the
                        // device position.
                        locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
                        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, redLocationIcon));
                    } else {
                        Toast.makeText(getApplicationContext(), "先打开GPS", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Forward geocoding results are not used; only reverse lookups drive the panel.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On success the result is stored for the confirm button, and the address is shown with
        // the button back in confirm mode; any exception from these view updates is printed and
        // ignored.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            lastResult = result;
            try {
                mapLayout.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                okButton.setText("确定");
                areaText.setText(result.getAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On failure the button is hidden, so the panel cannot add a marker for the failed
            // point; lastResult keeps its previous value.
            Toast.makeText(MapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            okButton.setVisibility(View.INVISIBLE);
        }
    }

    // 更新比例尺
    final void updateZoom() {
        // Map zoom is a float, so both controls get the rounded level, e.g. 15.6 becomes 16.
        zoomControlView.setZoomLevel(Math.round(baiduMap.getMapStatus().zoom));
        scaleView.updateScale(Math.round(locationHelper.map.getMapStatus().zoom));
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // The location manager was built around mapView, so it is stopped before the view is
        // destroyed and the field is nulled.
        locationHelper.stop();
        mapView.onDestroy();
        mapView = null;
        overlays.clear();
        super.onDestroy();
    }

    /**
     * 暂停地图界面使用
     */
    @Override
    protected void onPause() {
        // The Baidu MapView needs the activity's pause and resume forwarded to it.
        mapView.onPause();
        super.onPause();
    }

    /**
     * 进入地图使用
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
}
