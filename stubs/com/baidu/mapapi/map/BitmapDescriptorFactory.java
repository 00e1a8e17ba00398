// Stand-in for Baidu Map SDK: makes marker images from a resource id, or from a view drawn into a bitmap at call time.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null, null);
	}

	public static BitmapDescriptor fromView(View view) {
		if (view == null) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(spec, spec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
				bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
			}
		} catch (RuntimeException e) {
			bitmap = null;
		}
		return new BitmapDescriptor(0, view, bitmap);
	}
}
