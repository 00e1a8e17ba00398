/*
 * A double tap on the map clears the static ZoomontrolView.zoomEnabled flag, which is shared
 * across all instances; the tapped point is ignored.
 */
package com.sybetor.welink.map.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.sybetor.welink.map.ui.view.ZoomontrolView;

class MapDoubleClickListener implements BaiduMap.OnMapDoubleClickListener{
	final MapActivity activity;
	
	MapDoubleClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapDoubleClick(LatLng latLng) {
		ZoomontrolView.zoomEnabled = false;		
	}
}
