/*
 * Once the map has loaded, sets the scale view to the map view's current zoom, rounded to the
 * nearest whole level. It reaches the activity through the locate listener.
 */
package com.sybetor.welink.map.ui.activity;

import com.baidu.mapapi.map.BaiduMap;

class DistributionMapLoadedListener implements BaiduMap.OnMapLoadedCallback{
	final DistributionLocateListener distribution;
	
	DistributionMapLoadedListener(DistributionLocateListener activity) {
		this.distribution = activity;
	}

	@Override
	public void onMapLoaded() {
		distribution.activity.scaleView.setZoomLevel(Math.round(distribution.activity.locationHelper.mapView
				.getMapStatus().zoom));
	}
}
