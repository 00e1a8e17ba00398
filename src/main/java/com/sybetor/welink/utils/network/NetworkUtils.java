package com.sybetor.welink.utils.network;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks of the device's network connection and location providers.
 */
public class NetworkUtils {

	/** True when there is an active, connected network. */
	public static boolean isNetworkAvailable(Context context) {
		// A null context, a missing service or no active network all read as offline; this never
		// throws for them.
		if (context == null)
			return false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Another name for isNetworkAvailable, with the same answer and the same null handling.
	 */
	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/** True when the GPS location provider is switched on. */
	public static boolean isGpsEnabled(Context context) {
		if (context == null)
			return false;
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// A missing location service reads as GPS off.
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
