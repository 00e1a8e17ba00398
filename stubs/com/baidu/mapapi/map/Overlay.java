// Stand-in for Baidu Map SDK: something shown on a BaiduMap; keeps its extra info and z-index and can remove itself from the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	BaiduMap map;
	Bundle extraInfo;
	int zIndex;
	boolean visible = true;

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}

	void changed() {
		if (map != null) {
			map.overlayChanged();
		}
	}
}
