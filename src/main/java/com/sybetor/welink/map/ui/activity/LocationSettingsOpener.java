/*
 * When the engine callback finishes, opens the system location-source settings screen, started
 * from the map activity.
 */
package com.sybetor.welink.map.ui.activity;

import android.content.Intent;
import android.provider.Settings;

import com.sybetor.welink.map.engine.EngineCallback;

class LocationSettingsOpener implements EngineCallback{
	final MapActivity activity;
	
	LocationSettingsOpener(MapActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onFinish() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);
	}				
}
