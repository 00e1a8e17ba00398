/*
 * Finishes the express page on click without setting a result of its own.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.view.View;

class ExpressBackClickListener implements View.OnClickListener {
	final ExpressActivity activity;

	ExpressBackClickListener(ExpressActivity arg1) {
		this.activity = arg1;
	}

	public void onClick(View arg1) {
		this.activity.finish();
	}
}
