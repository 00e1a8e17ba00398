/*
 * Handler for Area_Level1Activity: on message code 1 it hides the progress bar, then builds the
 * list with initListView; other codes are ignored.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LevelRefreshHandler extends Handler {
	
	final Area_Level1Activity activity;
	
	LevelRefreshHandler(Area_Level1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.progressBar.setVisibility(View.GONE);
			activity.initListView();
			break;

		default:
			break;
		}
	}
}
