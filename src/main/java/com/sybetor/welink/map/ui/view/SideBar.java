/*
 * Vertical letter index of 27 entries. Each entry gets an equal slice of the padded height, and a
 * touch maps to the slice under it. Only a change of slice notifies the listener and shows the
 * letter in the overlay TextView. Lifting or cancelling the touch clears the highlight and hides
 * the overlay.
 */
package com.sybetor.welink.map.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条（A-Z、#）。按下或滑动到某个字母时通知监听器，并在 textView 中显示该字母。
 */
public class SideBar extends View {

	public interface OnLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnLetterChangedListener listener;
	private TextView textView;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(12 * density);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/** 显示当前字母的浮层 **/
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (24 * density) + getPaddingLeft() + getPaddingRight();
		// 16dp per entry, 432dp for all 27 before padding.
		int h = (int) (LETTERS.length * 16 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		float singleHeight = height / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// y is the baseline at the bottom of slot i, so each letter sits inside its slot.
			float y = getPaddingTop() + singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	/** 触摸位置对应的字母下标 **/
	int letterIndexAt(float y) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) {
			return -1;
		}
		// With a 432 px content height and no top padding, y = 100 gives 100 / 432 × 27 = 6.25 →
		// 6, letter G; the cast truncates toward zero, so a point less than one slot above the top
		// still gives 0.
		int index = (int) ((y - getPaddingTop()) / height * LETTERS.length);
		if (index < 0 || index >= LETTERS.length) {
			return -1;
		}
		return index;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int index = letterIndexAt(event.getY());
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The listener gets no call on release.
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			setBackgroundColor(Color.parseColor("#22000000"));
			// Moving within one slot fires nothing, so the listener sees each letter once per
			// entry into it.
			if (index != -1 && index != choose) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textView != null) {
					textView.setText(LETTERS[index]);
					textView.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Consuming the down event keeps the move and up events coming to this view.
		return true;
	}
}
