/*
 * Refreshes one pending image's send progress on the UI thread on each timer tick. It shows the
 * bar and percentage. On SUCCESS it hides both. On FAIL it hides them, shows the fail and retry
 * views, and shows a toast. Both end states cancel the timer, so the ticks stop.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.sybetor.welink.R;

import java.util.Timer;

class SendStatusUpdater implements Runnable {
	final SendProgressTask2 task;
	private final ImageMessageSender.PendingImage holder;
	private final EMMessage message;
	private final Timer timer;

	SendStatusUpdater(SendProgressTask2 task, ImageMessageSender.PendingImage holder, EMMessage message, Timer timer) {
		this.task = task;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.progressText.setVisibility(View.VISIBLE);
		// Progress 45 shows "45%". The bar and label are shown on every tick before the status
		// check, so they stay visible while sending.
		holder.progressText.setText(message.progress + "%");
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			timer.cancel();
		} else if (message.status == EMMessage.Status.FAIL) {
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
			// The retry view may be absent, so it is checked for null. The fail view is used
			// without a check.
			if (holder.retryView != null) {
				holder.retryView.setVisibility(View.VISIBLE);
			}
			holder.failView.setVisibility(View.VISIBLE);
			Toast.makeText(task.adapter.activity, task.adapter.activity.getString(R.string.send_fail) + task.adapter.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT)
					.show();
			timer.cancel();
		}
	}
}
