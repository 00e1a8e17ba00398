/*
 * Receives loaded region data on the handler's thread and stores it in the window. A message with
 * what 1 sets the province list, what 2 sets the continent list, and other codes are ignored.
 */
package com.sybetor.welink.search.ui.view;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class CityDataHandler extends Handler{

	final AreaChooseWindow areaView;

	CityDataHandler(AreaChooseWindow areaView) {
		this.areaView = areaView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 1){
			areaView.provinces = (List) msg.obj;
		}
		if(msg.what == 2){
			areaView.continents = (List) msg.obj;
		}
	}
}
