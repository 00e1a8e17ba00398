package com.sybetor.welink.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A list row that slides open: the first child fills the row, the other children (e.g. "top" and
 * "delete" buttons) sit to its right and show when the row is swiped left. MyListView drives the
 * swipe and closes open rows.
 */
public class ListItem extends LinearLayout {
	private final Scroller scroller;
	private boolean open;
	/** Whether the row greys while pressed (pinned rows are grey already and keep it). */
	private boolean changeBackground = true;

	public ListItem(Context context) {
		this(context, null);
	}

	public ListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : unspecified;
			child.measure(childWidthSpec, unspecified);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// the buttons take the row's height
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		int h = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			child.layout(x, 0, x + child.getMeasuredWidth(), h);
			x += child.getMeasuredWidth();
		}
	}

	public void setIsChangeBackground(boolean change) {
		changeBackground = change;
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if (changeBackground)
			setBackgroundColor(pressed ? 0xffe5e5e5 : 0xffffffff);
	}

	/** The width of the hidden buttons. */
	public int getMenuWidth() {
		int w = 0;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE)
				w += child.getMeasuredWidth();
		}
		return w;
	}

	/** Moves the row by a finger offset, within closed (0) and fully open. */
	void dragTo(int scrollX) {
		if (!scroller.isFinished())
			scroller.abortAnimation();
		scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
	}

	public boolean isOpen() {
		return open;
	}

	public void open() {
		open = true;
		smoothScrollTo(getMenuWidth());
	}

	public void close() {
		open = false;
		if (getScrollX() != 0)
			smoothScrollTo(0);
	}

	private void smoothScrollTo(int x) {
		int dx = x - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(300, Math.abs(dx) * 2 + 1));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
