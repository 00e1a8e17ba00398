// Stand-in for Baidu Map SDK: the map's gesture and compass switches, kept as given.
package com.baidu.mapapi.map;

public final class UiSettings {
	boolean compassEnabled = true;
	boolean scrollGesturesEnabled = true;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		this.compassEnabled = enabled;
	}
}
