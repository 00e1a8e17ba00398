// Stand-in for Baidu Map SDK: reverse geocoding through android.location.Geocoder; when it gives no answer, the address is
// made of the coordinates (e.g. "北纬31.2304°东经121.4737°", no comma, since the app joins addresses and coordinates
// with commas). Results reach the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		// The platform geocoder is asked on the calling thread, so this call blocks until it
		// answers. The Baidu SDK searches in the background and answers only through the listener.
		result.address = lookUp(option.location);
		if (result.address == null) {
			result.address = coordinateText(option.location.latitude, option.location.longitude, 4);
		}
		result.error = SearchResult.ERRORNO.NO_ERROR;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !destroyed) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	/** Address text for a position from the platform geocoder, or null when it has none. */
	public static String lookUp(LatLng position) {
		Address address = lookUpAddress(position);
		return address == null ? null : formatAddress(address);
	}

	/** Stand-in helper shared with the location part: the platform geocoder's first answer, or null. */
	public static Address lookUpAddress(LatLng position) {
		return lookUpAddress(SDKInitializer.getContext(), position);
	}

	/** The same with a given context. */
	public static Address lookUpAddress(Context context, LatLng position) {
		if (context == null || position == null || !Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> list = new Geocoder(context).getFromLocation(position.latitude, position.longitude, 1);
			if (list != null && !list.isEmpty()) {
				return list.get(0);
			}
		} catch (Exception e) {
			// no answer from the platform geocoder
		}
		return null;
	}

	/**
	 * A place name computed from the coordinates alone, for when the platform geocoder has no answer:
	 * "北纬31.2304°东经121.4737°" with the given decimals (南纬/西经 for negative values).
	 */
	public static String coordinateText(double latitude, double longitude, int decimals) {
		String format = "%." + decimals + "f";
		return (latitude < 0 ? "南纬" : "北纬") + String.format(Locale.US, format, Math.abs(latitude)) + "°"
				+ (longitude < 0 ? "西经" : "东经") + String.format(Locale.US, format, Math.abs(longitude)) + "°";
	}

	public static String formatAddress(Address address) {
		StringBuilder sb = new StringBuilder();
		if (address.getMaxAddressLineIndex() >= 0) {
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				if (address.getAddressLine(i) != null) {
					sb.append(address.getAddressLine(i));
				}
			}
		} else {
			String[] parts = { address.getCountryName(), address.getAdminArea(), address.getLocality(),
					address.getSubLocality(), address.getThoroughfare(), address.getSubThoroughfare() };
			for (String part : parts) {
				if (part != null) {
					sb.append(part);
				}
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
