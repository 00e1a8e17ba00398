/*
 * Stand-in for the SlidingMenu library (not served by any registry): a frame that holds the
 * activity's content and a side menu over its left part, shown and hidden by toggle(). Swipe
 * gestures are not reproduced; the touch mode is only kept.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View menu;
	private int touchModeAbove = TOUCHMODE_MARGIN;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public void setMenu(View view) {
		if (menu != null)
			removeView(menu);
		menu = view;
		int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
		addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT));
		view.setVisibility(View.GONE);
	}

	/** Moves the activity's content into this frame, under the menu. */
	public void attachToActivity(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View above = content.getChildAt(0);
		content.removeView(above);
		addView(above, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		if (menu != null) {
			menu.setVisibility(View.VISIBLE);
			menu.bringToFront();
		}
	}

	public void showContent() {
		if (menu != null)
			menu.setVisibility(View.GONE);
	}

	/**
	 * This switches at once. The library slides the content aside with an animation.
	 */
	public void toggle() {
		if (isMenuShowing())
			showContent();
		else
			showMenu();
	}
}
