package com.sybetor.welink.map.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.sybetor.welink.map.ui.view.ZoomontrolView;

/**
 * The preview screen's double tap: as in MapDoubleClickListener, the map zooms by itself and the
 * shared zoomEnabled flag of ZoomontrolView is cleared.
 */
class PreviewDoubleClickListener implements BaiduMap.OnMapDoubleClickListener {
	final MapPreviewActivity activity;

	PreviewDoubleClickListener(MapPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapDoubleClick(LatLng latLng) {
		// The map's own double-tap zoom runs unchanged; clearing the flag records that this zoom
		// did not come from the buttons.
		ZoomontrolView.zoomEnabled = false;
	}
}
