/*
 * Finishes the fourth-level area page on click without setting a result of its own.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.view.View;

class Area4BackClickListener implements View.OnClickListener {
	final Area_Level4Activity activity;

	Area4BackClickListener(Area_Level4Activity arg1) {
		this.activity = arg1;
	}

	public void onClick(View arg1) {
		this.activity.finish();
	}
}
