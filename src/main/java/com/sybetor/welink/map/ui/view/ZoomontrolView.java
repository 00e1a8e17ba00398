package com.sybetor.welink.map.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * 地图缩放控件："+" 放大一级，"-" 缩小一级；到最大或最小级别时对应按钮不可用。
 * The screens call setZoomLevel after every map status change so the buttons follow zooms that
 * came from gestures too.
 */
public class ZoomontrolView extends LinearLayout implements View.OnClickListener {

	public static final int MIN_ZOOM = 3;
	/**
	 * These are the same bounds as ScaleView's table, 3 to 19.
	 */
	public static final int MAX_ZOOM = 19;

	/**
	 * True while the current zoom was set with these buttons; a double tap on the map (the map's own
	 * zoom) clears it.
	 */
	public static boolean zoomEnabled = true;
	/** Set while a map screen waits for its first location fix; MapLocationManager clears it. */
	public static boolean isLocating = false;

	private final Button zoomInButton;
	private final Button zoomOutButton;
	private MapView mapView;
	private int zoomLevel = 15;

	public ZoomontrolView(Context context) {
		this(context, null);
	}

	public ZoomontrolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		zoomInButton = new Button(context);
		zoomInButton.setText("+");
		zoomOutButton = new Button(context);
		zoomOutButton.setText("-");
		addView(zoomInButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(zoomOutButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
		// Rounded the same way as in ScaleView, so both controls show the same level.
		setZoomLevel(Math.round(mapView.getMapStatus().zoom));
	}

	/** 按地图当前的缩放级别刷新按钮状态 **/
	public void setZoomLevel(int level) {
		// The level is clamped first, so a map level outside 3..19 still leaves one button
		// enabled.
		zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		zoomInButton.setEnabled(zoomLevel < MAX_ZOOM);
		zoomOutButton.setEnabled(zoomLevel > MIN_ZOOM);
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	@Override
	public void onClick(View v) {
		if (mapView == null) {
			return;
		}
		BaiduMap map = mapView.getMap();
		// The step starts from the map's real zoom rather than zoomLevel, which may lag behind a
		// gesture.
		int current = Math.round(map.getMapStatus().zoom);
		int target = v == zoomInButton ? current + 1 : current - 1;
		// At a bound, the buttons are just resynced to the map and nothing animates.
		if (target < MIN_ZOOM || target > MAX_ZOOM) {
			setZoomLevel(current);
			return;
		}
		// Marks this zoom as coming from the buttons; a later double tap on the map clears it.
		zoomEnabled = true;
		map.animateMapStatus(MapStatusUpdateFactory.zoomTo(target));
		// The buttons show the target before the animation finishes.
		setZoomLevel(target);
	}
}
