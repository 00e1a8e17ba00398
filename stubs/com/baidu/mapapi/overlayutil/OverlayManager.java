// Stand-in for Baidu Map SDK overlay utilities: the base of an overlay set that its subclass lists for a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
	public OverlayManager(BaiduMap baiduMap) {
	}

	public abstract List<OverlayOptions> getOverlayOptions();
}
