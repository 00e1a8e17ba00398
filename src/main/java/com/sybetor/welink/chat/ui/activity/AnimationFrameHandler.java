/*
 * Shows one animation frame: each message's what value indexes activity.animationFrames, and that
 * drawable is set on animationImage.
 */
package com.sybetor.welink.chat.ui.activity;

import android.os.Handler;
import android.os.Message;

class AnimationFrameHandler extends Handler {
	final ChatActivity activity;

	AnimationFrameHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.animationImage.setImageDrawable(activity.animationFrames[msg.what]);
	}
}
