package com.sybetor.welink.map.ui.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.sybetor.welink.WerlinkApplication;

/**
 * A tap on a point of the preview. Read-only previews just show the point's address. Editable ones
 * highlight the point and put the panel in delete mode for it (selectedAddress is what the delete
 * button removes); the previously highlighted point, kept in markers under selectedKey, gets its
 * normal icon back.
 */
class PreviewMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final MapPreviewActivity activity;

	PreviewMarkerClickListener(MapPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		String title = marker.getTitle();
		if (!activity.editable) {
			// A marker without a title shows no message.
			if (title != null) {
				WerlinkApplication.getInstance().showError(title);
			}
			return false;
		}
		if (activity.selectedKey != null) {
			// Removing the key first leaves at most one selected marker in the map. A second tap
			// on the same marker just puts it back below.
			Marker previous = activity.markers.remove(activity.selectedKey);
			// The tapped marker itself is not reset, because it gets the highlight icon next.
			if (previous != null && previous != marker) {
				previous.setIcon(activity.markerIcon1);
			}
		}
		marker.setIcon(activity.markerIcon2);
		activity.areaText.setText(title);
		activity.mapLayout.setVisibility(View.VISIBLE);
		activity.okButton.setVisibility(View.VISIBLE);
		activity.okButton.setText("删除");
		activity.selectedAddress = title;
		// The address is the key, so two points with the same address share one entry.
		activity.selectedKey = title;
		activity.markers.put(title, marker);
		// Leaves the map's default marker handling in place.
		return false;
	}
}
