package com.sybetor.welink.map.domain.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.map.domain.LocationHelper;

/**
 * 后台定位服务：由 LocationScheduler 的计时器（经 LocationServiceHandler）定时启动。
 * <p>
 * Each start asks LocationHelper for one fix from the Baidu location client. With no screen
 * callback set, LocationHelper saves the fix in the "position" preferences and uploads it with
 * LocationUploadTask (LocationEngine, nearby/addpos.do), then stops the client. The service has
 * nothing else to do and stops itself at once; nothing is located while no user is logged in.
 */
public class LocationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only ever started, never bound, so no binder is offered.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UserPrefs prefs = UserPrefs.getInstance(getApplicationContext());
		if (prefs.isLogin() && !TextUtils.isEmpty(prefs.getUserId())) {
			// A client stopped before its fix (a screen's onStop) leaves LocationHelper.started
			// set; clear it, or no later period would locate again. A fix still in progress is
			// left alone.
			if (LocationHelper.started
					&& (LocationHelper.locationClient == null || !LocationHelper.locationClient.isStarted())) {
				LocationHelper.started = false;
			}
			// A null callback means no screen is waiting for this fix.
			LocationHelper.startWithCallback(null);
		}
		// The service stops without waiting for the fix. START_NOT_STICKY keeps a killed service
		// from being recreated, and the next scheduled start covers that period.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
