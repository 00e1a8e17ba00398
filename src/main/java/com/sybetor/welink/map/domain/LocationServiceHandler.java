/*
 * Handler that starts LocationService through the application-wide context when it gets a message
 * with what 1, which LocationTimerTask sends; it ignores any other message.
 */
package com.sybetor.welink.map.domain;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.map.domain.service.LocationService;

/**
 * 收到消息1时启动定位服务
 */
 class LocationServiceHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// 启动服务
			Intent intent = new Intent(WerlinkApplication.appContext, LocationService.class);
			WerlinkApplication.appContext.startService(intent);
		}
	}
}
