// Stand-in for Baidu Map SDK: a marker on the map with the position, title, icon and extra info of its MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	LatLng position;
	String title;
	BitmapDescriptor icon;
	boolean perspective;

	Marker() {
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		changed();
	}
}
