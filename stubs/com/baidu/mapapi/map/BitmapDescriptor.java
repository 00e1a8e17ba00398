// Stand-in for Baidu Map SDK: a marker image, kept as a drawable resource id or as a bitmap drawn from a view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public final class BitmapDescriptor {
	final int resourceId;
	final View view;
	private Bitmap bitmap;

	BitmapDescriptor(int resourceId, View view, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.view = view;
		this.bitmap = bitmap;
	}

	Bitmap getBitmap(Context context) {
		if (bitmap == null && resourceId != 0 && context != null) {
			try {
				bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}
}
