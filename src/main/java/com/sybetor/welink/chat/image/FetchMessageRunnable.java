/*
 * Runs the chat SDK's asynchronous fetch for the message of a ChatImageLoadTask, on whatever
 * thread starts it.
 */
package com.sybetor.welink.chat.image;

import com.easemob.chat.EMChatManager;

class FetchMessageRunnable implements Runnable {
    final ChatImageLoadTask task;

    FetchMessageRunnable(ChatImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        EMChatManager.getInstance().asyncFetchMessage(task.message);
    }
}
