/*
 * Location callback for CityTypeActivity. It fills locatedCity from the saved position, or sets it
 * to the failure text that CityTypeItemClickListener treats as a retry request.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.util.Log;

import com.sybetor.welink.map.domain.callback.LocationCallback;
import com.sybetor.welink.map.domain.LocationHelper;
import com.sybetor.welink.utils.JsonResponseUtils;

class CityTypeLocateCallback implements LocationCallback {
	final CityTypeActivity activity;

	CityTypeLocateCallback(CityTypeActivity arg1) {
		this.activity = arg1;
	}

	@Override
	public void onStart() {
		this.activity.currentPosition = LocationHelper.getSavedPosition();
		this.activity.locatedCity = this.activity.currentPosition.getCity();
		Log.d(this.activity.logTag, "定位获得的城市名字locatedCity：" + this.activity.locatedCity);
		// Blank means no city was resolved, so the retry text is shown instead.
		if (JsonResponseUtils.isBlank(this.activity.locatedCity)) {
			this.activity.locatedCity = "定位失败，请点击重试或手动选择";
		} else if (this.activity.locatedCity.endsWith("市")) {
			this.activity.locatedCity = this.activity.locatedCity.substring(0,
					-1 + this.activity.locatedCity.length());
		}

	}

	@Override
	public void onStop() {
		// Stopping marks the location as failed, overwriting any name set in onStart.
		this.activity.locatedCity = "定位失败，请点击重试或手动选择";

	}
}
