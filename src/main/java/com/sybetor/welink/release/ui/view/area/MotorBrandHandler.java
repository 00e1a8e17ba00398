/*
 * Runs on its bound looper. When message 2000 arrives from MotorBrandLoadThread, it shows the
 * loaded brands and then hides the loading indicator; other codes are ignored.
 */
package com.sybetor.welink.release.ui.view.area;

import android.os.Handler;
import android.os.Message;

class MotorBrandHandler extends Handler {
	final SelectMotorBrandActivity activity;

	MotorBrandHandler(SelectMotorBrandActivity selectMotorBrandActivity) {
		this.activity = selectMotorBrandActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 2000:
			activity.showBrands();
			activity.hideLoading();
			break;
		}
	}
}
