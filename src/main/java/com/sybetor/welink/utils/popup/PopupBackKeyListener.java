/*
 * Closes the list popup from showOtherPopup when the back key reaches its content view, restoring
 * the activity's alpha through dismissPopup.
 */
package com.sybetor.welink.utils.popup;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.PopupWindow;

/**
 * 按返回键关闭弹窗的监听
 */
class PopupBackKeyListener implements OnKeyListener {

	private final Activity a;
	private final PopupWindow w;

	PopupBackKeyListener(PopupWindow w, Activity a) {
		this.w = w;
		this.a = a;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (w != null) {
				PopupUtils.dismissPopup(w, a);
			}
		}
		// Returning false leaves the key event unconsumed, so other key handlers still receive it.
		return false;
	}
}
