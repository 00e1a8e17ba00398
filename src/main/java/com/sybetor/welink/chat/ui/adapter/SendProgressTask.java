/*
 * Writes an upload progress value into the row's percentage text; for example, 42 becomes "42%".
 * The value is shown without a range check.
 */
package com.sybetor.welink.chat.ui.adapter;

class SendProgressTask implements Runnable {
	final ImageMessageCallback	owner		;
	private final ImageMessageSender.PendingImage	holder		;
	private final int			progress	;

	SendProgressTask(ImageMessageCallback imageMessageCallback,
			ImageMessageSender.PendingImage image, int progress) {
		owner = imageMessageCallback;
		this.holder = image;
		this.progress = progress;
	}

	@Override
	public void run() {
		holder.percentageView.setText(progress + "%");
	}
}
