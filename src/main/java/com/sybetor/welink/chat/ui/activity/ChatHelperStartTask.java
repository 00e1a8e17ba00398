/*
 * Starts the activity's chatHelper when run; it holds nothing but the activity.
 */
package com.sybetor.welink.chat.ui.activity;

class ChatHelperStartTask implements Runnable {
    final ChatActivity activity;

    ChatHelperStartTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatHelper.start();
    }
}
