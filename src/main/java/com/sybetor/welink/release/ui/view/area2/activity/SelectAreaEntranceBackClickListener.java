/*
 * Finishes the entrance page on click without setting a result of its own, so the caller receives
 * no "area".
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.view.View;

class SelectAreaEntranceBackClickListener implements View.OnClickListener {
	final SelectAreaEntranceActivity activity;

	SelectAreaEntranceBackClickListener(SelectAreaEntranceActivity arg1) {
		this.activity = arg1;
	}

	public void onClick(View view) {
		this.activity.finish();
	}
}
