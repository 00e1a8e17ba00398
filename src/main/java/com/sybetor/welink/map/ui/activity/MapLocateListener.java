/*
 * On each location fix, starts a reverse geocode of the point through the activity's geocoder,
 * shows the map layout, hides the OK button, shows a locating message and turns autoCenter on.
 */
package com.sybetor.welink.map.ui.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.sybetor.welink.map.engine.LocationListener;
import com.sybetor.welink.utils.LogUtils;

class MapLocateListener implements LocationListener{
	final MapActivity activity;
	
	MapLocateListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationUpdate(LatLng location) {
		activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
		if(activity.mapLayout.getVisibility()!=View.VISIBLE){
			activity.mapLayout.setVisibility(View.VISIBLE);
		}
		// INVISIBLE rather than GONE keeps the button's space in the layout, so the panel does not
		// shift.
		activity.okButton.setVisibility(View.INVISIBLE);
		activity.areaText.setText("正在定位。。。");
		LogUtils.logInfo("正在定位");
		if(!activity.autoCenter){
			activity.autoCenter = true;
		}
		
	}

}
