// Stand-in for Baidu Map SDK: a plain ViewGroup holding a BaiduMap. It has no tiles; it draws the markers' icons at
// their positions (Web Mercator around the map centre at the current zoom), pans the centre on drag, zooms in on
// double tap, and passes taps on a marker to the map's marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class MapView extends ViewGroup {
	private static final double TILE_SIZE = 256;

	private final BaiduMap map;
	private GestureDetector gestures;
	private boolean panning;
	private boolean paused;

	public MapView(Context context) {
		super(context);
		map = new BaiduMap(this);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		map = new BaiduMap(this);
		init(context);
	}

	private void init(Context context) {
		setWillNotDraw(false);
		setClickable(true);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (!map.getUiSettings().scrollGesturesEnabled) {
					return false;
				}
				if (!panning) {
					panning = true;
					map.gestureStart();
				}
				MapStatus s = map.getMapStatus();
				PointF centre = new PointF(getWidth() / 2f + dx, getHeight() / 2f + dy);
				map.gestureMove(new MapStatus(fromScreen(centre, s), s.zoom));
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Marker marker = markerAt(e.getX(), e.getY());
				if (marker != null) {
					map.markerClicked(marker);
					return true;
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				map.doubleClicked(fromScreen(new PointF(e.getX(), e.getY()), map.getMapStatus()));
				return true;
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	public MapStatus getMapStatus() {
		return map.getMapStatus();
	}

	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	public void onDestroy() {
		map.destroy();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		map.onViewAttached();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && panning) {
			panning = false;
			map.gestureFinish();
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paused) {
			return;
		}
		MapStatus s = map.getMapStatus();
		for (Overlay overlay : map.getOverlays()) {
			// Only markers are drawn. A Polyline added to the map is never shown here, whereas the
			// Baidu SDK draws polylines.
			if (!(overlay instanceof Marker) || !overlay.visible) {
				continue;
			}
			Marker marker = (Marker) overlay;
			Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
			if (icon == null || icon.isRecycled() || marker.position == null) {
				continue;
			}
			PointF p = toScreen(marker.position, s);
			canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
		}
	}

	/** The top-most marker whose icon (anchored bottom-centre) covers the point. */
	private Marker markerAt(float x, float y) {
		MapStatus s = map.getMapStatus();
		List<Overlay> overlays = map.getOverlays();
		Marker hit = null;
		float minSize = 24 * getResources().getDisplayMetrics().density;
		for (Overlay overlay : overlays) {
			if (!(overlay instanceof Marker) || !overlay.visible || ((Marker) overlay).position == null) {
				continue;
			}
			Marker marker = (Marker) overlay;
			Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getContext());
			float w = Math.max(minSize, icon == null ? 0 : icon.getWidth());
			float h = Math.max(minSize, icon == null ? 0 : icon.getHeight());
			PointF p = toScreen(marker.position, s);
			if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y) {
				if (hit == null || marker.zIndex >= hit.zIndex) {
					hit = marker;
				}
			}
		}
		return hit;
	}

	private static double worldSize(float zoom) {
		return TILE_SIZE * Math.pow(2, zoom);
	}

	private static double worldX(double longitude, double size) {
		return (longitude + 180.0) / 360.0 * size;
	}

	private static double worldY(double latitude, double size) {
		double lat = Math.max(-85.0511, Math.min(85.0511, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
	}

	private PointF toScreen(LatLng position, MapStatus s) {
		double size = worldSize(s.zoom);
		float x = (float) (getWidth() / 2.0 + worldX(position.longitude, size) - worldX(s.target.longitude, size));
		float y = (float) (getHeight() / 2.0 + worldY(position.latitude, size) - worldY(s.target.latitude, size));
		return new PointF(x, y);
	}

	private LatLng fromScreen(PointF point, MapStatus s) {
		double size = worldSize(s.zoom);
		double wx = worldX(s.target.longitude, size) + point.x - getWidth() / 2.0;
		double wy = worldY(s.target.latitude, size) + point.y - getHeight() / 2.0;
		double longitude = wx / size * 360.0 - 180.0;
		longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		double n = Math.PI * (1 - 2 * wy / size);
		double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new LatLng(latitude, longitude);
	}
}
