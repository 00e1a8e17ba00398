// Stand-in for Baidu Map SDK: what a marker is made of (position, title, icon, extra info, z-index).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private String title;
	private BitmapDescriptor icon;
	private Bundle extraInfo;
	private int zIndex;
	private boolean perspective = true;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		if (position == null) {
			throw new IllegalArgumentException("marker's position can not be null");
		}
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		if (icon == null) {
			throw new IllegalArgumentException("marker's icon can not be null");
		}
		this.icon = icon;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	@Override
	Overlay createOverlay() {
		if (position == null) {
			throw new IllegalStateException("when you add marker, you must set the position");
		}
		if (icon == null) {
			throw new IllegalStateException("when you add marker, you must set the icon");
		}
		Marker marker = new Marker();
		marker.position = position;
		marker.title = title;
		marker.icon = icon;
		marker.extraInfo = extraInfo;
		marker.zIndex = zIndex;
		marker.perspective = perspective;
		return marker;
	}
}
