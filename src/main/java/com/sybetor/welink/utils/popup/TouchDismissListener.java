/*
 * Closes a bottom popup when a touch is released at a y position above the content view's top,
 * restoring the activity alpha through dismissPopup.
 */
package com.sybetor.welink.utils.popup;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.PopupWindow;

/**
 * 点击弹窗内容上方时关闭弹窗的监听
 */
class TouchDismissListener implements OnTouchListener {

	private final View v;
	private final PopupWindow w;
	private final Activity a;

	TouchDismissListener(View v, PopupWindow w, Activity a) {
		this.v = v;
		this.w = w;
		this.a = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int top = this.v.getTop();
		int height = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only ACTION_UP is checked, so a tap counts once, and a drag that ends above the top
			// closes the popup only on release.
			if (height < top) {
				PopupUtils.dismissPopup(w, a);
			}
		}
		// Returns true so every touch on the content view is consumed here.
		return true;
	}
}
