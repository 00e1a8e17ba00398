/*
 * A Timer task that, on each tick, posts a SendStatusUpdater to the activity's UI thread, because
 * views must not be touched from the Timer thread. The updater cancels the shared timer once
 * sending ends.
 */
package com.sybetor.welink.chat.ui.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送消息时显示进度的任务
 */
class SendProgressTask2 extends TimerTask {
	final ImageMessageSender adapter;
	private final ImageMessageSender.PendingImage holder;
	private final EMMessage message;
	private final Timer timer;

	SendProgressTask2(ImageMessageSender adapter, ImageMessageSender.PendingImage holder, EMMessage message, Timer timer) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		adapter.activity.runOnUiThread(new SendStatusUpdater(this, holder, message, timer));
	}
}
