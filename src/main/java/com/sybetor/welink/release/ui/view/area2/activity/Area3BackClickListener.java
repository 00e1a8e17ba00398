/*
 * Finishes the third-level area page on click without setting a result of its own.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.view.View;

class Area3BackClickListener implements View.OnClickListener {
	final Area_Level3Activity activity;

	Area3BackClickListener(Area_Level3Activity arg1) {
		this.activity = arg1;
	}

	public void onClick(View arg1) {
		this.activity.finish();
	}
}
