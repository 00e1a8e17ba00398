/*
 * Reacts to a click on a video thumbnail by sending a read acknowledgement for a received,
 * unacknowledged message. It reads its data from the ThumbnailLoadTask that attached it. Unlike
 * the image listener, it does not exclude group chats.
 */
package com.sybetor.welink.chat.image;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.VideoMessageBody;

class VideoClickListener implements android.view.View.OnClickListener {
    final ThumbnailLoadTask task;

    VideoClickListener(ThumbnailLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Clicks on a thumbnail without a local path do nothing.
        if (task.localPath == null)
            return;
        VideoMessageBody videoBody = (VideoMessageBody) task.message.getBody();
        if (task.message != null && task.message.direct == Direct.RECEIVE
                && !task.message.isAcked) {
            // Marked acked before the SDK call, so a thrown ack is printed and not retried on a
            // later click.
            task.message.isAcked = true;
            try {
                EMChatManager.getInstance().ackMessageRead(
                        task.message.getFrom(), task.message.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
