/*
 * Applies the setup shared by the map screens: initMapView hides the MapView's own zoom buttons
 * and images, initMapOptions sets the start zoom and compass, and dpToPx converts sizes using the
 * context stored by initContext.
 */
package com.sybetor.welink.map.domain;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * 地图界面的公共设置：隐藏地图自带的缩放按钮和 logo（界面用自己的 ZoomontrolView 和 ScaleView），
 * 设置初始缩放级别并打开指南针。
 */
public class MapUtils {

	/** 地图打开时的缩放级别 **/
	public static final float DEFAULT_ZOOM = 15.0f;

	private Context context;

	/**
	 * 隐藏 MapView 自带的子控件（缩放按钮、logo 图片）
	 */
	public void initMapView(MapView mapView) {
		int count = mapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			// Only direct children are checked, and every ImageView among them is hidden, not only
			// the logo.
			if (child instanceof ZoomControls || child instanceof ImageView) {
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 地图初始状态：默认缩放级别，显示指南针
	 */
	public void initMapOptions(MapView mapView) {
		BaiduMap map = mapView.getMap();
		map.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM));
		map.getUiSettings().setCompassEnabled(true);
	}

	/**
	 * 保存应用级上下文，供 dp 换算使用
	 */
	public void initContext(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** dp 转像素；initContext 之前按密度 1 计算 **/
	public int dpToPx(float dp) {
		float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * density + 0.5f);
	}
}
