/*
 * Receives the load-complete signal for CityTypeActivity on the thread that created the handler.
 * It then hides the progress bar and builds the list items.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.view.View;
import android.os.Handler;
import android.os.Message;

class CityTypeHandler extends Handler {
	final CityTypeActivity activity;

	CityTypeHandler(CityTypeActivity arg1) {
		super();
		this.activity = arg1;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 8 is the what value CityTypeLoadThread sends after rootBean is filled. Any other message
		// is ignored.
		if (msg.what == 8) {
			this.activity.progressBar.setVisibility(View.GONE);
			this.activity.loadLevelItems();
		}
	}
}
