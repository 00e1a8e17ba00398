/*
 * Touch listener that returns false, so it never consumes an event and the view's normal touch
 * handling still runs.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class PersonalTouchListener implements View.OnTouchListener {
	final PersonalActivity personalActivity;
	PersonalTouchListener(PersonalActivity activity) {
		personalActivity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
