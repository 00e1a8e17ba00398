/*
 * Reacts to camera changes on the distribution map. During any change, it resets the my-location
 * layer to NORMAL mode with the direction arrow on and the activity's location bitmap. When a
 * change finishes, it asks the activity to refresh its zoom controls.
 */
package com.sybetor.welink.map.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationConfiguration;

class DistributionMapStatusListener implements BaiduMap.OnMapStatusChangeListener{
	final DistributionLocateListener distribution;
	
	DistributionMapStatusListener(DistributionLocateListener activity) {
		this.distribution = activity;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		// Mode and icon are set again on every change, so any other mode chosen earlier is
		// replaced while the map moves.
		distribution.activity.locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		distribution.activity.baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(distribution.activity.locationMode,true,
				distribution.activity.locationBitmap));
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		distribution.activity.updateZoomControls();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		
	}
}
