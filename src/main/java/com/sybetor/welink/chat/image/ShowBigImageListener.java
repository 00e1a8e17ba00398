/*
 * Handles a click on a loaded chat image by opening the ShowBigImage activity. The intent carries
 * the local file as a Uri when it exists, otherwise the remote path. Before opening, it sends a
 * read acknowledgement for received one-to-one messages that have not been acknowledged yet. All
 * of its data comes from the fields of the ChatImageLoadTask that created it.
 */
package com.sybetor.welink.chat.image;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.sybetor.welink.chat.ui.activity.ShowBigImage;

import java.io.File;

class ShowBigImageListener implements android.view.View.OnClickListener {
    final ChatImageLoadTask task;

    ShowBigImageListener(ChatImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // Without a local path nothing is opened.
        if (task.localPath == null)
            return;
        Intent intent = new Intent(task.activity, ShowBigImage.class);
        // An existing local file goes to the viewer as the "uri" extra. Otherwise the viewer
        // gets "remotepath" instead.
        File file = new File(task.localPath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
        } else{
            // The local full size pic does not exist yet.
            intent.putExtra("remotepath", task.remotePath);
        }

        ChatType chatType = task.message.getChatType();
        if (chatType == ChatType.Chat) {
            chatType = ChatType.Chat;
        }
        // The ack is sent only for received messages outside group chats and chat rooms.
        if (task.message != null && task.message.direct == Direct.RECEIVE && !task.message.isAcked
                && task.message.getChatType() != ChatType.GroupChat
                && task.message.getChatType() != ChatType.ChatRoom) {
            // The flag is set before the call, so a failing ack is only printed and is not retried
            // on a later click; the viewer still opens.
            task.message.isAcked = true;
            try {
                EMChatManager.getInstance().ackMessageRead(task.message.getFrom(), task.message.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        task.activity.startActivity(intent);
    }
}
