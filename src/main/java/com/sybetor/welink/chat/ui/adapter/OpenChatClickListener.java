/*
 * Opens a chat for the stored text through the hosting ChatActivity. The adapter's context must be
 * a ChatActivity, or the cast throws.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;

import com.sybetor.welink.chat.ui.activity.ChatActivity;

class OpenChatClickListener implements View.OnClickListener {
	final ImageMessageSender adapter;
	private final String text;

	OpenChatClickListener(ImageMessageSender adapter, String text) {
		this.adapter = adapter;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		((ChatActivity) adapter.context).openChat(text);
	}
}
