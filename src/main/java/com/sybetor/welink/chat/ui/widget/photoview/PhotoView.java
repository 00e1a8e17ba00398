package com.sybetor.welink.chat.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for the big-image screen: the picture is fitted to the view, can be pinched
 * between 1x and 4x, dragged while zoomed, and a double tap toggles 1x / 2x.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				if (scale * factor > MAX_SCALE)
					factor = MAX_SCALE / scale;
				if (scale * factor < 1f)
					factor = 1f / scale;
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (getScale() > 1f) {
					suppMatrix.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				apply();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// always a matrix; the fit is computed here
		if (scaleType == ScaleType.MATRIX)
			super.setScaleType(scaleType);
	}

	/** The zoom relative to the fitted picture. */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// the ImageView constructor may set a drawable before this view's fields exist
		if (suppMatrix == null)
			return;
		suppMatrix.reset();
		fit();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (suppMatrix == null)
			return;
		suppMatrix.reset();
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		apply();
	}

	private void apply() {
		// keep the zoomed picture covering the view: no empty margin while it is larger
		Drawable d = getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			int w = getWidth(), h = getHeight();
			if (rect.width() <= w)
				dx = (w - rect.width()) / 2 - rect.left;
			else if (rect.left > 0)
				dx = -rect.left;
			else if (rect.right < w)
				dx = w - rect.right;
			if (rect.height() <= h)
				dy = (h - rect.height()) / 2 - rect.top;
			else if (rect.top > 0)
				dy = -rect.top;
			else if (rect.bottom < h)
				dy = h - rect.bottom;
			suppMatrix.postTranslate(dx, dy);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getScale() > 1f && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}
}
