/*
 * Loads area data for the activity's areaType off the UI thread into rootBean. It then posts what
 * = 8 to the handler, which CityTypeHandler answers by building the list.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.os.Message;

import com.sybetor.welink.release.ui.view.area2.AreaLoader;

class CityTypeLoadThread extends Thread {
	final CityTypeActivity activity;

	CityTypeLoadThread(CityTypeActivity arg1) {
		super();
		this.activity = arg1;
	}

	public void run() {
		super.run();
		this.activity.rootBean = AreaLoader.loadArea(
				this.activity.areaType, this.activity);
		// rootBean is assigned before the message goes out, so loadLevelItems sees the loaded
		// data.
		Message msg = this.activity.handler.obtainMessage();
		msg.what = 8;
		this.activity.handler.sendMessage(msg);
	}
}
