// Stand-in for Baidu Location SDK: takes the position from Android's LocationManager (the newest last known fix over
// the providers) and hands it, as a BDLocation, to the registered listeners on the main thread after start(),
// requestLocation() and requestOfflineLocation(). The address comes from android.location.Geocoder when it answers;
// otherwise it is computed from the coordinates (address to 4 decimals, city as the 0.1° cell), never a fixed place.
// Coordinates are passed on as the provider gives them (no bd09ll/gcj02 shift).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

public final class LocationClient {
	/** The SDK refuses requests closer together than this. */
	private static final long MIN_REQUEST_INTERVAL = 1000;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private long lastRequest;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		// Delivers once; the option's scan span is not used, whereas the SDK keeps reporting at
		// that interval when it is 1000 ms or more.
		deliverLater();
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** 0: request sent; 1: client not started; 6: asked again within a second. */
	public int requestLocation() {
		// The SDK answers 2 when no listener is registered; this stub never does and sends the
		// request anyway.
		if (!started) {
			return 1;
		}
		if (SystemClock.elapsedRealtime() - lastRequest < MIN_REQUEST_INTERVAL) {
			return 6;
		}
		deliverLater();
		return 0;
	}

	public int requestOfflineLocation() {
		return requestLocation();
	}

	private void deliverLater() {
		lastRequest = SystemClock.elapsedRealtime();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					if (listeners.contains(l)) {
						l.onReceiveLocation(location);
					}
				}
			}
		});
	}

	private BDLocation locate() {
		BDLocation result = new BDLocation();
		result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		Location best = null;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			for (String provider : lm.getAllProviders()) {
				if (LocationManager.GPS_PROVIDER.equals(provider) && !option.isOpenGps()) {
					continue;
				}
				try {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				} catch (SecurityException e) {
					// no permission for this provider
				} catch (IllegalArgumentException e) {
					// provider not known
				}
			}
		}
		if (best == null) {
			result.setLocType(BDLocation.TypeCriteriaException);
			return result;
		}
		result.setLatitude(best.getLatitude());
		result.setLongitude(best.getLongitude());
		result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(best.getTime())));
		result.setRadius(best.hasAccuracy() ? best.getAccuracy() : 0f);
		boolean gps = LocationManager.GPS_PROVIDER.equals(best.getProvider());
		result.setLocType(gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		if (gps) {
			result.setSpeed(best.hasSpeed() ? best.getSpeed() * 3.6f : 0f); // the SDK gives km/h
			if (best.getExtras() != null) {
				result.setSatelliteNumber(best.getExtras().getInt("satellites", -1));
			}
		}
		if ("all".equals(option.getAddrType())) {
			fillAddress(result);
		}
		return result;
	}

	private void fillAddress(BDLocation result) {
		Address address = GeoCoder.lookUpAddress(context, new LatLng(result.getLatitude(), result.getLongitude()));
		String text = address == null ? null : GeoCoder.formatAddress(address);
		String city = address == null ? null : address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
		result.setAddrStr(text != null ? text : GeoCoder.coordinateText(result.getLatitude(), result.getLongitude(), 4));
		result.setCity(city != null ? city : GeoCoder.coordinateText(result.getLatitude(), result.getLongitude(), 1));
		result.setStreet(address == null ? null : address.getThoroughfare());
	}
}
