// Stand-in for Baidu Map SDK: a line on the map through a list of points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
	List<LatLng> points = new ArrayList<LatLng>();

	Polyline() {
	}
}
