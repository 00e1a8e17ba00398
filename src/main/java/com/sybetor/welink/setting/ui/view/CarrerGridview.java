package com.sybetor.welink.setting.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that sits inside a list row: it measures itself tall enough for all its cells
 * instead of scrolling on its own.
 */
public class CarrerGridview extends GridView {

	public CarrerGridview(Context context) {
		super(context);
	}

	public CarrerGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarrerGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest height AT_MOST accepts, so every row is measured and shown.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
