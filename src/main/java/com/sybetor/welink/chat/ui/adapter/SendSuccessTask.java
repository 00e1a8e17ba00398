/*
 * Clears the in-progress look of a pending image row once it is sent, hiding progress, percentage
 * and, if present, the fail tip. The status view is left untouched.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;

class SendSuccessTask implements Runnable {
	final ImageMessageCallback	owner	;
	private final ImageMessageSender.PendingImage	holder	;

	SendSuccessTask(ImageMessageCallback imageMessageCallback,
			ImageMessageSender.PendingImage image) {
		owner = imageMessageCallback;
		this.holder = image;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.percentageView.setVisibility(View.GONE);
		if (holder.failTipView != null)
			holder.failTipView.setVisibility(View.GONE);
	}
}
