package com.sybetor.welink.setting.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The picture area of the crop screen: a ZoomImageView in head mode (the picture always covers
 * the whole view), so the user pans and pinches the picture under the frame and the view's own
 * area is the crop.
 */
public class TailorImageView extends ZoomImageView {

	public TailorImageView(Context context) {
		super(context);
	}

	public TailorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the size of the crop area, in pixels. */
	public void setSize(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		setLayoutParams(params);
	}

	/**
	 * Returns what the view shows now, scaled so its width is at most maxWidth, or null when no
	 * picture is shown yet.
	 */
	public Bitmap getTailoredBitmap(int maxWidth) {
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0 || getDrawable() == null) {
			return null;
		}
		Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		draw(canvas);
		if (maxWidth > 0 && width > maxWidth) {
			int scaledHeight = Math.max(1, Math.round(height * (maxWidth / (float) width)));
			Bitmap scaled = Bitmap.createScaledBitmap(shot, maxWidth, scaledHeight, true);
			if (scaled != shot) {
				shot.recycle();
			}
			shot = scaled;
		}
		return shot;
	}
}
