/*
 * Shows a pending image row as failed: progress and percentage are hidden, the status view is
 * shown, and so is the fail tip when the layout has one. It also shows a send-failure toast on the
 * sender's activity.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.sybetor.welink.R;

class SendErrorTask implements Runnable {
	final ImageMessageCallback	owner	;
	private final ImageMessageSender.PendingImage	holder	;

	SendErrorTask(ImageMessageCallback imageMessageCallback, ImageMessageSender.PendingImage image) {
		owner = imageMessageCallback;
		this.holder = image;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.percentageView.setVisibility(View.GONE);
		holder.statusView.setVisibility(View.VISIBLE);
		if (holder.failTipView != null)
			holder.failTipView.setVisibility(View.VISIBLE);
		Toast.makeText(
				owner.sender.activity,
				owner.sender.activity.getString(R.string.send_fail)
						+ owner.sender.activity.getString(R.string.connect_failuer_toast),
				Toast.LENGTH_SHORT).show();
	}
}
