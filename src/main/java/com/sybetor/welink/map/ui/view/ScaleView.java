/*
 * Draws a map scale bar. The zoom level, clamped to 3–19, picks a round distance, and the bar is
 * that distance in pixels at the map's centre latitude and exact zoom. Each update recomputes the
 * text and width, then lays out and redraws again; onDraw puts the label above the bar.
 */
package com.sybetor.welink.map.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

/**
 * 地图比例尺：按缩放级别取一个整数距离（2000公里 … 20米），画出对应长度的横线和文字。
 * <p>
 * The bar length is the distance divided by the metres per pixel of the map at its centre
 * latitude (256-pixel Web Mercator tiles, as the map view draws).
 */
public class ScaleView extends View {

	/** 缩放级别 3 到 19 对应的比例尺距离（米） **/
	private static final int[] SCALES = { 2000000, 1000000, 500000, 200000, 100000, 50000, 25000,
			20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20 };
	private static final int MIN_LEVEL = 3;
	/**
	 * This is 19, so SCALES[level - MIN_LEVEL] has an entry for every level from 3 to 19.
	 */
	private static final int MAX_LEVEL = MIN_LEVEL + SCALES.length - 1;
	/** 赤道处 256 像素瓦片、0 级时每像素米数 **/
	private static final double METERS_PER_PIXEL_Z0 = 156543.03392;

	private MapView mapView;
	/**
	 * Level 15 gives 500米 before any map is attached.
	 */
	private int zoomLevel = 15;
	private String scaleText = "";
	private int scaleWidth;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public ScaleView(Context context) {
		this(context, null);
	}

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		linePaint.setColor(Color.DKGRAY);
		linePaint.setStrokeWidth(2 * density);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(12 * density);
		// No map is attached yet, so this first width uses latitude 0 and the integer level.
		updateScale(zoomLevel);
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
		updateScale(Math.round(mapView.getMapStatus().zoom));
	}

	/** 地图加载完成时设置当前缩放级别 **/
	public void setZoomLevel(int level) {
		updateScale(level);
	}

	/** 缩放级别改变后重算比例尺 **/
	public void updateScale(int level) {
		if (level < MIN_LEVEL) {
			level = MIN_LEVEL;
		} else if (level > MAX_LEVEL) {
			level = MAX_LEVEL;
		}
		zoomLevel = level;
		int meters = SCALES[level - MIN_LEVEL];
		// Every table entry of 1000 or more is a whole number of kilometres, so the integer
		// division drops nothing; 25000 shows as 25公里.
		scaleText = meters >= 1000 ? (meters / 1000) + "公里" : meters + "米";

		double latitude = 0;
		float zoom = level;
		if (mapView != null) {
			MapStatus status = mapView.getMapStatus();
			if (status != null) {
				// The fractional zoom sets the pixel length while the rounded level picks the
				// distance, so the bar stretches between whole levels.
				zoom = status.zoom;
				if (status.target != null) {
					latitude = status.target.latitude;
				}
			}
		}
		// At latitude 0 and zoom 15: 156543.03392 / 32768 ≈ 4.777 m per pixel, so 500 m gives
		// about 105 px.
		double metersPerPixel = METERS_PER_PIXEL_Z0 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
		int width = (int) Math.round(meters / metersPerPixel);
		// keep the bar readable whatever the latitude
		int min = (int) (20 * density);
		int max = (int) (200 * density);
		// With density 2 the width stays between 40 and 400 px.
		scaleWidth = Math.max(min, Math.min(max, width));
		requestLayout();
		invalidate();
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int textWidth = (int) textPaint.measureText(scaleText);
		// The extra 4dp covers the 2dp left inset used in onDraw and the same again on the right.
		int w = Math.max(scaleWidth, textWidth) + getPaddingLeft() + getPaddingRight() + (int) (4 * density);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int h = (int) (fm.descent - fm.ascent + 8 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft() + 2 * density;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// ascent is negative, so this puts the top of the text at the top padding.
		float textBase = getPaddingTop() - fm.ascent;
		canvas.drawText(scaleText, left, textBase, textPaint);
		float lineY = textBase + fm.descent + 4 * density;
		float right = left + scaleWidth;
		canvas.drawLine(left, lineY, right, lineY, linePaint);
		canvas.drawLine(left, lineY - 4 * density, left, lineY, linePaint);
		canvas.drawLine(right, lineY - 4 * density, right, lineY, linePaint);
	}
}
