// Stand-in for Baidu Map SDK: the map model behind a MapView. Keeps the overlays it is given, the map status
// (centre and zoom), the "my location" data and settings, and the listeners; status changes reach the
// OnMapStatusChangeListener (start, change, finish) on the main thread, and the view's gestures reach the
// marker click and double click listeners. There are no map tiles.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng latLng);
	}

	/** The SDK's default centre (Tian'anmen, Beijing) and zoom before anything is set. */
	private static final LatLng DEFAULT_TARGET = new LatLng(39.914935, 116.403119);
	private static final float DEFAULT_ZOOM = 12f;

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus status = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM);
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private boolean loaded;

	private OnMapLoadedCallback mapLoadedCallback;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapDoubleClickListener doubleClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update != null) {
			changeStatus(update.applyTo(status));
		}
	}

	/** Without an animation engine the change is applied at once, as setMapStatus does. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		overlayChanged();
		return overlay;
	}

	List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		overlayChanged();
	}

	void removeOverlay(Overlay overlay) {
		if (overlays.remove(overlay)) {
			overlay.map = null;
			overlayChanged();
		}
	}

	void overlayChanged() {
		if (view != null) {
			view.invalidate();
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
		overlayChanged();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		this.myLocationConfiguration = configuration;
		followLocation();
	}

	/** Keeps the position; in FOLLOWING and COMPASS mode the map centres on it, as the SDK does. */
	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
		followLocation();
		overlayChanged();
	}

	private void followLocation() {
		if (myLocationEnabled && myLocationData != null && myLocationConfiguration != null
				&& myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
			LatLng here = new LatLng(myLocationData.latitude, myLocationData.longitude);
			if (status.target == null || status.target.latitude != here.latitude || status.target.longitude != here.longitude) {
				changeStatus(new MapStatus(here, status.zoom));
			}
		}
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		this.mapLoadedCallback = callback;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		this.doubleClickListener = listener;
	}

	/** Called by the MapView once it is attached: the map counts as loaded, and the callback runs once. */
	void onViewAttached() {
		if (loaded) {
			return;
		}
		loaded = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mapLoadedCallback != null) {
					mapLoadedCallback.onMapLoaded();
				}
			}
		});
	}

	/** A programmatic change: the listener hears start, change and finish on the main thread. */
	private void changeStatus(final MapStatus newStatus) {
		final MapStatus old = status;
		status = newStatus;
		overlayChanged();
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = statusChangeListener;
				if (l != null) {
					l.onMapStatusChangeStart(old);
					l.onMapStatusChange(newStatus);
					l.onMapStatusChangeFinish(newStatus);
				}
			}
		});
	}

	// Gesture side, driven by the MapView.

	void gestureStart() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(status);
		}
	}

	void gestureMove(MapStatus newStatus) {
		status = newStatus;
		overlayChanged();
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChange(status);
		}
	}

	void gestureFinish() {
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	boolean markerClicked(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	void doubleClicked(LatLng latLng) {
		if (doubleClickListener != null) {
			doubleClickListener.onMapDoubleClick(latLng);
		}
		gestureStart();
		gestureMove(new MapStatus(status.target, Math.min(MapStatusUpdate.MAX_ZOOM, status.zoom + 1)));
		gestureFinish();
	}

	void destroy() {
		clear();
		handler.removeCallbacksAndMessages(null);
		mapLoadedCallback = null;
		statusChangeListener = null;
		markerClickListener = null;
		doubleClickListener = null;
	}
}
