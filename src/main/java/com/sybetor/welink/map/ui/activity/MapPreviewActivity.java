/*
 * Shows the places passed in the "pos" extra as markers, zoomed to fit their east-west spread. In
 * editable mode it lets the user add a marker for the latest reverse-geocoded address, or delete
 * the selected one, before returning the set. initData parses "pos" twice: first to collect and
 * sort the longitudes, then to place the markers and find the points with the largest and smallest
 * longitude, whose distance picks a zoom from scaleDistances. Markers live in overlays and
 * positions under the same address key, and the OK text serialises positions back into "pos".
 * Static helpers at the end compute distances between coordinates.
 */
package com.sybetor.welink.map.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.sybetor.welink.R;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.map.domain.MapUtils;
import com.sybetor.welink.map.ui.view.ZoomontrolView;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 地图预览界面
 */
@DbColumn(index = R.layout.map_preview)
public class MapPreviewActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {
    /**
     * Constants used only by the static distance helpers at the bottom of this class: radians per
     * degree, and the earth's mean radius in metres.
     */
    private static final double degreeScale = Math.PI / 180;
    private static final double unitScale = 6371000.0;
    private static final double offsetX, offsetY;
    static
    {
        offsetX = 0;
        offsetY = 0;
    }
    // 地图
    @DbColumn(index = R.id.map_preview_mapview)
    private MapView mapView;
    BaiduMap baiduMap;
    LatLng center, firstPoint;
    private MapUtils mapUtils;

    // 返回
    @DbColumn(index = R.id.iv_map_preview_return)
    private ImageView returnButton;
    // 确定
    @DbColumn(index = R.id.tv_map_preview_ok)
    private TextView okTextView;
    // 自定义缩放控件
    @DbColumn(index = R.id.map_preview_zoomControlView)
    private ZoomontrolView zoomControlView;
    // mylocation
    @DbColumn(index = R.id.iv_locate_btn)
    private ImageView locateButton;

    // 最后一次gecoder的结果
    private ReverseGeoCodeResult lastResult;
    // 按钮的点击事件
    private ButtonClickListener clickListener;
    // 预览模式下无地址布局
    @DbColumn(index = R.id.ll_notes)
    private RelativeLayout notesLayout;
    /**
     * editable comes from the "type" extra and defaults to true; false hides the OK text, the
     * address, the notes and the location button.
     */
    boolean autoCenter = true, editable;
    // 跳转到当前位置
    @DbColumn(index = R.id.iv_map_preview_location)
    private ImageView locationButton;
    /**
     * Scratch values reused while each "pos" entry is parsed.
     */
    private double latitudeValue;
    private double longitudeValue;
    // 反解析地理编码
    GeoCoder geoCoder;

    String selectedKey;
    MyLocationConfiguration.LocationMode locationMode;

    // 地图的标签面板
    @DbColumn(index = R.id.rl_map_preview)
    RelativeLayout mapLayout;
    // 确定/删除按钮
    @DbColumn(index = R.id.bt_map_preview_ok)
    Button okButton;
    /**
     * markerIcon1 is used for both loaded and added markers.
     */
    BitmapDescriptor markerIcon1, markerIcon2;
    BitmapDescriptor ownPointIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_point_own);
    // 选中位置的地址
    @DbColumn(index = R.id.tv_map_preview_area)
    TextView areaText;
    // 标记集合
    Map<String, Marker> markers = new HashMap<String, Marker>();
    // 选择图标
    private ImageView chooseIcon;
    private View markerView1;
    private View markerView2;
    /**
     * Loaded and added markers keyed by address; positions holds their coordinates under the same
     * keys.
     */
    Map<String, Overlay> overlays = new HashMap<String, Overlay>();
    private Map<String, LatLng> positions = new HashMap<String, LatLng>();
    /**
     * Address whose marker the delete action removes; after loading it holds the last parsed
     * address.
     */
    String selectedAddress;
    /**
     * minPoint receives the point with the largest longitude and maxPoint the one with the
     * smallest; currentPoint is the entry being parsed.
     */
    private LatLng currentPoint, maxPoint, minPoint;
    /**
     * Longitudes collected in the first parsing pass.
     */
    private List<Double> distances = new ArrayList<Double>();
    // 各缩放级别对应的比例尺距离
    private int[] scaleDistances = new int[] { 2000000, 1000000, 500000, 200000, 100000, 50000, 25000,
            20000, 10000, 5000, 2000, 1000, 500,200, 100, 50, 20};

    /**
     * The longitudes from distances, copied to an array and sorted largest first.
     */
    private Double sortedValues[];

    @Override
    protected void initData() {
        super.initData();
        this.clickListener = new ButtonClickListener();
        // Marker icons are rendered from inflated layouts before initMap registers the map
        // listeners.
        markerView1 = View.inflate(this, R.layout.mareker, null);
        markerView2 = View.inflate(this, R.layout.marker2, null);
        markerIcon2 = BitmapDescriptorFactory.fromView(markerView2);
        markerIcon1 = BitmapDescriptorFactory.fromView(markerView1);
        initMap();
        baiduMap.getUiSettings().setCompassEnabled(true);
        // Reverse-geocode results come back to onGetReverseGeoCodeResult.
        this.geoCoder = GeoCoder.newInstance();
        this.geoCoder.setOnGetGeoCodeResultListener(this);
        String pos = getIntent().getStringExtra("pos");
        editable = getIntent().getBooleanExtra("type", true);
        if (editable)
        {
            this.okTextView.setVisibility(View.VISIBLE);
            locationButton.setVisibility(View.VISIBLE);
            this.okTextView.setEnabled(true);
        }else
        {
            this.okTextView.setVisibility(View.GONE);
            areaText.setVisibility(View.GONE);
            notesLayout.setVisibility(View.GONE);
            locationButton.setVisibility(View.GONE);
        }
        // A missing "pos" extra, an entry with fewer than three comma fields, or a non-numeric
        // coordinate throws inside this block and ends in the catch; markers placed before a bad
        // latitude stay on the map.
        try {
            // Each entry is read as address, latitude and longitude separated by commas, with
            // entries joined by semicolons, the layout MapActivity returns.
            String[] arrays = pos.split(";");
            for (int i = 0; i < arrays.length; i++) {
                String[] value = arrays[i].split(",");
                longitudeValue = Double.parseDouble(value[2]);
                distances.add(longitudeValue);
            }
            int sortedLength = distances.size();
            // 先将LIST转换为数组
            sortedValues = distances.toArray(new Double[sortedLength]);
            // 排序
            sortDescending(sortedValues);
            // 获得最大经度和最小经度
            Double datasMax = sortedValues[0];
            // With a single entry the maximum and minimum are the same value.
            Double datasMin = sortedValues[sortedLength - 1];
            // In the second pass markers and positions are keyed by address, so a repeated address
            // keeps only its last entry in the maps.
            for (int i = 0; i < arrays.length; i++) {
                String[] value = arrays[i].split(",");
                selectedAddress = value[0];
                latitudeValue = Double.parseDouble(value[1]);
                longitudeValue = Double.parseDouble(value[2]);
                // The Double bound is unboxed, so this compares values; when several entries share
                // an extreme longitude, the last one wins.
                if (longitudeValue == datasMax) {
                    // For example, "A,30.0,120.5;B,31.0,121.0" gives minPoint B at (31.0, 121.0)
                    // and maxPoint A at (30.0, 120.5).
                    minPoint = new LatLng(latitudeValue, longitudeValue);
                }
                if (longitudeValue == datasMin) {
                    maxPoint = new LatLng(latitudeValue, longitudeValue);
                }
                currentPoint = new LatLng(latitudeValue, longitudeValue);
                positions.put(selectedAddress, currentPoint);
                // Loaded markers all use zIndex 5 and perspective rendering.
                MarkerOptions options = new MarkerOptions().position(currentPoint).icon(markerIcon1).title(this.selectedAddress).perspective(true).zIndex(5);
                Overlay overlay = baiduMap.addOverlay(options);
                overlays.put(selectedAddress, overlay);
            }
            // 找不到合适的比例尺时级别为0
            int level = 0;
            if (minPoint != null && maxPoint != null) {
                // The distance in metres between the two longitude extremes, truncated to an int,
                // decides the zoom.
                int distance = (int) DistanceUtil.getDistance(minPoint,maxPoint);
                System.out.println("比例尺大小：" + distance);
                // 遍历比例尺
                for (int j = 16; j > 0; j--) {
                    if (scaleDistances[j] > distance) {
                        level = j;
                        break;
                    }
                }
            }
            System.out.println("j   " + level);

            LatLng position = maxPoint;
            // Centres on maxPoint at level + 4, so a 30000 m spread gives zoom 9 and a single
            // point, at distance 0, gives zoom 20.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(position, level + 4);
            baiduMap.setMapStatus(update);
        } catch (Exception e) {
            e.printStackTrace();
            areaText.setText("位置信息错误");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        locateButton.setOnClickListener(clickListener);
        okTextView.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        returnButton.setOnClickListener(clickListener);
    }

    // 按钮点击事件类
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_map_preview_return:
                    MapPreviewActivity.this.finish();
                    break;
                case R.id.tv_map_preview_ok:
                    Intent intent = new Intent();
                    // While positions is empty the tap does nothing.
                    if (positions.size() > 0) {
                        Iterator iterator = positions.entrySet().iterator();
                        StringBuilder stringBuilder = new StringBuilder();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            String key = (String) entry.getKey();
                            LatLng latLng = (LatLng) entry.getValue();
                            stringBuilder.append(key);
                            // Each entry becomes the address, a comma, "l:" with the latitude, a
                            // full-width comma and "w:" with the longitude, then a semicolon that
                            // is trimmed from the end.
                            stringBuilder.append(",");
                            stringBuilder.append("l:" + latLng.latitude);
                            stringBuilder.append("，w:" + latLng.longitude);
                            stringBuilder.append(";");
                        }
                        String pos = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                        LogUtils.logInfo(pos);
                        intent.putExtra("pos", pos);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case R.id.bt_map_preview_ok:
                    // The label acts as the mode: 删除 deletes the marker under selectedAddress;
                    // otherwise the last reverse-geocoded address is added.
                    if (okButton.getText().equals("删除")) {
                        if (overlays.size() > 0)
                        {
                            // Removes the overlay from the map and from both maps together, so
                            // overlays and positions keep the same keys.
                            overlays.get(selectedAddress).remove();
                            overlays.remove(selectedAddress);
                            positions.remove(selectedAddress);
                            mapLayout.setVisibility(View.INVISIBLE);
                            System.out.println("~~~~" + positions.size() + selectedAddress);
                        } else if (overlays.size() <= 0) {
                            mapLayout.setVisibility(View.INVISIBLE);
                        }
                        markers.remove(selectedAddress);
                        selectedAddress = null;
                        selectedKey = null;
                    } else {
                        selectedAddress = lastResult.getAddress();
                        // New markers get zIndex count + 1, e.g. 4 after three markers were
                        // loaded.
                        MarkerOptions options = new MarkerOptions().position(lastResult.getLocation()).title(lastResult.getAddress()).icon(markerIcon1).zIndex(overlays.size() + 1);
                        Overlay overlay = baiduMap.addOverlay(options);
                        overlays.put(lastResult.getAddress(), overlay);
                        positions.put(lastResult.getAddress(), lastResult.getLocation());
                        // 设置地图中心点,并刷新地图
                        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(lastResult.getLocation()));
                        okButton.setText("删除");
                    }
                    // The OK text is enabled only while a marker remains.
                    if (overlays.size() > 0) {
                        okTextView.setEnabled(true);
                    } else {
                        okTextView.setEnabled(false);
                    }
                    break;
            }
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mapUtils = new MapUtils();
        mapUtils.initMapView(mapView);
        mapUtils.initMapOptions(mapView);
        mapUtils.initContext(getApplicationContext());
        zoomControlView.setMapView(mapView);
        // The marker-click, double-click and status-change listeners registered below all receive
        // this activity.
        baiduMap = mapView.getMap();
        // 选择标记
        chooseIcon = new ImageView(getApplicationContext());
        chooseIcon.setBackgroundResource(R.drawable.ic_map_point_choose);
        // 双击监听
        baiduMap.setOnMapDoubleClickListener(new PreviewDoubleClickListener(this));
        // 选择标记响应
        baiduMap.setOnMarkerClickListener(new PreviewMarkerClickListener(this));
        // 改变信息,获取改变后中心点信息
        baiduMap.setOnMapStatusChangeListener(new PreviewStatusListener(this));

    }

    // 更新比例尺
    final void updateZoom() {
        // Map zoom is a float, so the control gets the rounded level, e.g. 12.4 shows 12.
        zoomControlView.setZoomLevel(Math.round(baiduMap.getMapStatus().zoom));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On success the result is stored for the add action and the panel is put in confirm mode;
        // on failure only an app-level error is shown and the panel stays as it was.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            lastResult = result;
            mapLayout.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            okButton.setText("确定");
            areaText.setText(result.getAddress());
        } else {
            WerlinkApplication.getInstance().showError("抱歉，未能找到结果");
        }
    }

    /**
     * 降序排列
     */
    private void sortDescending(Double[] values) {
        // Exchange sort in place: for each slot i, any larger later value is swapped in, e.g.
        // [116.3, 121.4, 113.2] becomes [121.4, 116.3, 113.2].
        int sortLength = values.length;
        for (int i = 0; i < sortLength - 1; i++) {
            // values[i]是当前最大值，依次和后面的数做对比
            for (int j = i + 1; j < sortLength; j++) {
                if (values[i] < values[j]) { // 如果当前最大值小于后面的某一个数，
                    Double temp = values[i]; // 就将两个数交换位置
                    values[i] = values[j];
                    values[j] = temp;
                }
            }
        }
    }

    public static int distanceBetween(LatLng p1, LatLng p2) {
        // Returns 0 when either point is null; otherwise the flat approximation in whole metres.
        if (p1 == null || p2 == null) {
            return 0;
        }
        return flatDistance(p1.longitude, p1.latitude, p2.longitude, p2.latitude);
    }

    public static int flatDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // Equirectangular approximation: the longitude gap is scaled by the radius times the
        // cosine of the first latitude, and the latitude gap by the radius. The two are combined
        // by Pythagoras and truncated, e.g. longitude 0 to 1 on the equator gives 111194 m.
        double lat1 = degreeScale * latitude1;
        double lat2 = degreeScale * latitude2;
        double deltaLongitude = degreeScale * longitude1 - degreeScale * longitude2;
        // These branches leave the longitude gap zero or negative, and its sign drops out when it
        // is squared.
        if (deltaLongitude > 0.0) {
            deltaLongitude = 0.0 - deltaLongitude;
        } else if (deltaLongitude < -0.0) {
            deltaLongitude += 0.0;
        }
        // longitude distances are compressed by the cosine
        // of the latitude to convert to linear rectangular distances
        double x = deltaLongitude * (unitScale * Math.cos(lat1));
        double y = (lat1 - lat2) * unitScale;
        return (int) Math.sqrt(x * x + y * y);
    }

    public static int sphericalDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // 球面余弦定理
        double lat1 = degreeScale * latitude1;
        double lat2 = degreeScale * latitude2;
        double sinProduct = Math.sin(lat1) * Math.sin(lat2);
        double cosProduct = Math.cos(lat1) * Math.cos(lat2);
        double cosAngle = Math.cos(degreeScale * longitude1 - degreeScale * longitude2) * cosProduct + sinProduct;
        // Rounding can push the cosine just past ±1 for near-identical or opposite points, where
        // acos would return NaN and the int cast would give 0; clamping keeps it in range.
        if (cosAngle > 1.0) {
            cosAngle = 1.0;
        } else if (cosAngle < -1.0) {
            cosAngle = -1.0;
        }
        return (int) (Math.acos(cosAngle) * unitScale);
    }
}
