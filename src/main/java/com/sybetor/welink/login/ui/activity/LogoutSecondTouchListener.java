/*
 * Gives findPwdText on Logout_Activity press feedback by switching its text color. One color is
 * used on down and move, and another restores it on up and cancel.
 */
package com.sybetor.welink.login.ui.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class LogoutSecondTouchListener implements View.OnTouchListener{
	final Logout_Activity activity;

	LogoutSecondTouchListener(Logout_Activity logoutActivity) {
		this.activity = logoutActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Cancel gets the release color too, so an interrupted gesture does not leave the pressed
		// color behind.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.findPwdText.setTextColor(Color.parseColor("#2F999999"));
			break;
		case MotionEvent.ACTION_UP:
			activity.findPwdText.setTextColor(Color.parseColor("#2FFFFFFF"));
			break;
		case MotionEvent.ACTION_MOVE:
			activity.findPwdText.setTextColor(Color.parseColor("#2F999999"));
			break;
		case MotionEvent.ACTION_CANCEL:
			activity.findPwdText.setTextColor(Color.parseColor("#2FFFFFFF"));
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click listener still
		// fires.
		return false;
	}
}
