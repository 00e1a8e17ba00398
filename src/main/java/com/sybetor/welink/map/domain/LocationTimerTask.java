/*
 * Timer task that posts empty message 1 to LocationScheduler.handler on each run.
 */
package com.sybetor.welink.map.domain;

import java.util.TimerTask;

/**
 * 计时器
 */
class LocationTimerTask extends TimerTask {

	@Override
	public void run() {
		LocationScheduler.handler.sendEmptyMessage(1);
	}
}
