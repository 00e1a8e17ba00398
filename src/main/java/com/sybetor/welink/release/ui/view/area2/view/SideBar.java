/*
 * Draws the 27 index letters in equal bands down the view and maps each touch's y position to one
 * band. The chosen band is kept in choose, which onDraw reads to colour that letter. The listener
 * is called only when the band under the finger changes, and lifting or cancelling the touch
 * clears the choice and redraws.
 */
package com.sybetor.welink.release.ui.view.area2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sybetor.welink.utils.DensityUtils;

/**
 * Letter index drawn down the right edge of the pinned area list. Touching or sliding over it
 * reports the letter under the finger (once per change) to the SideBarListener.
 */
public class SideBar extends View {

	/**
	 * Order matters: a letter's index is its band from the top, and "#" as the last band also
	 * catches touches below the view.
	 */
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface SideBarListener {
		void onTouchingLetterChanged(String s);
	}

	private SideBarListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Index of the letter under the finger, -1 when not touched. */
	private int choose = -1;

	public SideBar(Context context) {
		super(context);
		init(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(DensityUtils.dp2px(context, 11f));
	}

	public void setOnTouchingLetterChangedListener(SideBarListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = (float) height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			// The baseline is the slice centre plus a third of the text size, which roughly
			// centres each glyph vertically in its slice.
			float y = singleHeight * i + singleHeight / 2 + paint.getTextSize() / 3;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// With a height of 540, a touch at y 100 gives 100 / 540 * 27 = 5, which is "F"; values
		// outside the view are clamped just below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		default:
			// Only a change of band notifies, so sliding within one letter fires once; because UP
			// resets choose to -1, touching the same letter again fires again.
			if (index != choose) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the gesture's move events coming to this view.
		return true;
	}
}
