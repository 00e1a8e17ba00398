/*
 * Supplies a prepared overlay list to Baidu's OverlayManager. setOverlays stores the options and a
 * Context, and getOverlayOptions hands them back, or null until they are set. A marker counts as
 * clicked only when it carries extra info, and polyline clicks are declined.
 */
package com.sybetor.welink.map.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.sybetor.welink.R;

import java.util.List;

public class PointOverlayManager extends OverlayManager {
	private Context context;
	private List<OverlayOptions> overlays = null; // 父类中浮在地图上的覆盖层，某些方法已经实现，只需要将数据传过来进行初始化即可

	public PointOverlayManager(BaiduMap baiduMap) {
		super(baiduMap);
	}

	// 传递参数
	public void setOverlays(List<OverlayOptions> list, Context ctx) {
		this.overlays = list;
		this.context = ctx; // 需要使用其中的内容
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return marker.getExtraInfo() != null;
	}

	@Override
	public boolean onPolylineClick(Polyline arg0) {
		return false;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		if (this.overlays == null) {
			return null;
		}
		return this.overlays;
	}

	/**
	 * Stamps a number onto a mutable ARGB_8888 copy of ic_map_point, using the context from
	 * setOverlays. One digit uses size 30, 8 px left and 6 px down of center; larger numbers use
	 * size 20, 11 px left, with no vertical shift. E.g. a 40x50 icon with 5 draws at x 12,
	 * baseline 31.
	 */
	private Bitmap drawNumberIcon(int num) {
		Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_map_point)).getBitmap()
				.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(icon);

		Paint paint = new Paint();
		paint.setColor(Color.WHITE); // 设置笔的颜色是白色

		paint.setAntiAlias(true); // 抗锯齿
		int delta1 = 0;
		int delta2 = 0;
		if (num < 10) {
			paint.setTextSize(30); // 设置字体的大小
			delta1 = 8;
			delta2 = 6;
		} else {
			paint.setTextSize(20);
			delta1 = 11;
		}

		canvas.drawText(String.valueOf(num), icon.getWidth() / 2 - delta1, delta2 + icon.getHeight() / 2, paint);
		return icon;
	}
}
