/*
 * Runs AreaLoader.loadArea for the activity's selectType off the UI thread and stores the bean in
 * selectAreaBean. It then posts a message with what = 1 to the activity's handler.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.os.Message;

import com.sybetor.welink.release.ui.view.area2.AreaLoader;

class Area1LoadThread extends Thread {
	final Area_Level1Activity activity;

	Area1LoadThread(Area_Level1Activity arg1) {
		super();
		this.activity = arg1;
	}

	@Override
	public void run() {
		super.run();
		activity.selectAreaBean = AreaLoader.loadArea(
				activity.selectType, activity);
		// The field is assigned before the message is sent, so the handler sees the loaded bean
		// when it runs.
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
