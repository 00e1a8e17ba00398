/*
 * Click listener that opens the video player activity with the video body's local path, secret and
 * remote URL.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.EMLog;
import com.sybetor.welink.chat.ui.activity.ShowVideoActivity;

class ShowVideoClickListener implements View.OnClickListener {
	final ImageMessageSender adapter;
	private final EMMessage message;

	ShowVideoClickListener(ImageMessageSender imageMessageSender, EMMessage message) {
		adapter = imageMessageSender;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		// The cast requires a video message body; any other body type throws ClassCastException
		// here.
		VideoMessageBody videoBody = (VideoMessageBody) message
				.getBody();
		EMLog.d("msg", "video view is on click");
		Intent intent = new Intent(adapter.activity,
				ShowVideoActivity.class);
		intent.putExtra("localpath", videoBody
				.getLocalUrl());
		intent.putExtra("secret", videoBody.getSecret());
		intent.putExtra("remotepath", videoBody
				.getRemoteUrl());
		// Received, unacked messages outside group chats are acked as read. isAcked is set before
		// the call, so it stays true even if the ack throws, and a later click does not retry.
		if (message != null
				&& message.direct == EMMessage.Direct.RECEIVE
				&& !message.isAcked
				&& message.getChatType() != EMMessage.ChatType.GroupChat) {
			message.isAcked = true;
			try {
				EMChatManager.getInstance().ackMessageRead(
						message.getFrom(),
						message.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		adapter.activity.startActivity(intent);
	}
}
