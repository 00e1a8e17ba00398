/*
 * Touch listener that hides the soft keyboard of the contact list activity whenever the touched
 * view gets a touch, unless the window's input mode is already state-hidden.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ContactlistTouchListener implements View.OnTouchListener {

	final ContactlistActivity activity;

	ContactlistTouchListener(ContactlistActivity contactlistActivity) {
		this.activity = contactlistActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// Without a focused view there is no window token to hide the keyboard from, so
			// nothing is done.
			if (activity.getCurrentFocus() != null)
				activity.inputMethodManager.hideSoftInputFromWindow(
						activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The event is not consumed, so the touched view still scrolls or clicks as usual.
		return false;
	}
}
