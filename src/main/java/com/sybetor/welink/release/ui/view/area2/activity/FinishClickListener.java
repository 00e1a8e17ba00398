/*
 * Click listener that finishes the given Area_Level1Activity whichever view was clicked.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final Area_Level1Activity activity;

	FinishClickListener(Area_Level1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
