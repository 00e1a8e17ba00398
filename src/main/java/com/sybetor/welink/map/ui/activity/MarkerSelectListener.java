/*
 * Tracks one selected marker on the map activity. A tap on a different marker gives it pointIcon2,
 * shows its title, and relabels the OK button to delete. The previously selected marker is
 * returned to pointIcon.
 */
package com.sybetor.welink.map.ui.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerSelectListener implements BaiduMap.OnMarkerClickListener{
	final MapActivity activity;
	
	MarkerSelectListener(MapActivity activity) {
		this.activity = activity;
	}

    	
		@Override
		public boolean onMarkerClick(Marker marker) {
			activity.markerLocation = marker.getPosition();
			// != compares LatLng identity with the last selection, so the same instance tapped
			// again changes nothing.
			if(activity.pendingLocation!=activity.markerLocation){
				marker.setIcon(activity.pointIcon2);
				activity.areaText.setText(marker.getTitle());
				activity.mapLayout.setVisibility(View.VISIBLE);
				activity.okButton.setText("删除");												
				activity.selectedKey = marker.getTitle();
				// markers holds only the current selection, keyed by its title; when it is empty
				// there is no previous icon to restore.
				if(activity.markers.size()==0){
					activity.markers.put(activity.selectedKey, marker);
					activity.markerTitle = activity.selectedKey;
					activity.pendingLocation = activity.markerLocation;		
				}else{
					// The old entry is looked up by markerTitle and reset before the new marker
					// replaces it.
					activity.markers.get(activity.markerTitle).setIcon(activity.pointIcon);
					activity.markers.remove(activity.markerTitle);
					activity.markers.put(activity.selectedKey, marker);
					activity.markerTitle = activity.selectedKey;
					activity.pendingLocation = activity.markerLocation;	
				}								
			}
			
			
			return false;
		}
}
