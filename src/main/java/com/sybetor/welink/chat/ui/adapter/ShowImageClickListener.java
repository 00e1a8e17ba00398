/*
 * Click listener that opens the full-size image viewer for an image message, passing the sender
 * adapter's user id and nick. A local file that exists is passed as a file uri; otherwise the
 * body's secret and the remote path are passed so the viewer can fetch the image.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.util.EMLog;
import com.sybetor.welink.chat.ui.activity.ShowBigImage;

import java.io.File;

class ShowImageClickListener implements View.OnClickListener {
	final ImageMessageSender	adapter	;
	private final String		localPath;
	private final EMMessage		message	;
	private final String		remotePath;

	ShowImageClickListener(ImageMessageSender imageMessageSender,
			String localPath, EMMessage message, String remotePath) {
		adapter = imageMessageSender;
		this.localPath = localPath;
		this.message = message;
		this.remotePath = remotePath;
	}

	@Override
	public void onClick(View view) {
		EMLog.e("msg", "图像视图上点击");
		Intent intent = new Intent(adapter.activity, ShowBigImage.class);
		intent.putExtra("user_id", adapter.userId);
		intent.putExtra("nick", adapter.nick);
		File file = new File(localPath);
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			intent.putExtra("uri", uri);
			EMLog.e("msg", "这里需要检查为什么每次下载");
		} else {
			intent.putExtra("secret",
					((ImageMessageBody) message.getBody()).getSecret());
			intent.putExtra("remotepath", remotePath);
		}
		// Only received, unacked messages outside group chats send a read ack. isAcked is set
		// after the call, so an exception leaves it false and a later click tries again.
		if (message != null
				&& message.direct == EMMessage.Direct.RECEIVE
				&& !message.isAcked
				&& message.getChatType() != com.easemob.chat.EMMessage.ChatType.GroupChat) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(),
						message.getMsgId());
				message.isAcked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		adapter.activity.startActivity(intent);
	}
}
