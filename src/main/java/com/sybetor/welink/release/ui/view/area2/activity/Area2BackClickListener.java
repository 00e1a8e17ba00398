/*
 * Finishes the second-level area page on click without setting a result of its own.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.view.View;

class Area2BackClickListener implements View.OnClickListener {
	final Area_Level2Activity activity;

	Area2BackClickListener(Area_Level2Activity arg1) {
		this.activity = arg1;
	}

	public void onClick(View arg1) {
		this.activity.finish();
	}
}
