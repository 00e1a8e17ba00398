package com.sybetor.welink.map.ui.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.sybetor.welink.WerlinkApplication;

/**
 * Map moves on the preview screen. The zoom control always follows the map; only when the screen
 * is editable does the new centre get reverse geocoded to offer it as a point to add (at most 5,
 * as on MapActivity).
 */
class PreviewStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final MapPreviewActivity activity;

	PreviewStatusListener(MapPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		// Read-only previews never offer points to add.
		if (!activity.editable) {
			return;
		}
		// At the limit the panel is hidden, so no sixth point can be confirmed.
		if (activity.overlays.size() >= 5) {
			activity.mapLayout.setVisibility(View.INVISIBLE);
			WerlinkApplication.getInstance().showError("只能选择5个点");
		}
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		try {
			// Runs before the checks, so the zoom control follows the map in every mode.
			activity.updateZoom();
			if (!activity.editable || activity.overlays.size() >= 5) {
				return;
			}
			// The result comes back later on the geocoder's listener; until then the panel shows
			// the locating text.
			activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
			if (activity.mapLayout.getVisibility() != View.VISIBLE) {
				activity.mapLayout.setVisibility(View.VISIBLE);
			}
			// The add button comes back with the geocode result.
			activity.okButton.setVisibility(View.INVISIBLE);
			activity.areaText.setText("正在定位。。。");
			if (!activity.autoCenter) {
				// Once set, it is never cleared here.
				activity.autoCenter = true;
			}
		} catch (Exception e) {
			// Any failure just asks the user to move the map again.
			e.printStackTrace();
			WerlinkApplication.getInstance().showError("出现异常，重新移动选点");
		}
	}
}
