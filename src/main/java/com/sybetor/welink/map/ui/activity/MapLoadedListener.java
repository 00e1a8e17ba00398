/*
 * When the map finishes loading, sets the scale view to the map view's current zoom, rounded to
 * the nearest whole level.
 */
package com.sybetor.welink.map.ui.activity;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback{
	final MapActivity activity;
	
	MapLoadedListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		activity.scaleView.setZoomLevel(Math.round(activity.locationHelper.mapView
				.getMapStatus().zoom));
	}
}
