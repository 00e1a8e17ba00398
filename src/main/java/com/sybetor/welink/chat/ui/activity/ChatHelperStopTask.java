/*
 * Stops the activity's chatHelper when run; it is the counterpart of ChatHelperStartTask.
 */
package com.sybetor.welink.chat.ui.activity;

class ChatHelperStopTask implements Runnable {
    final ChatActivity activity;

    ChatHelperStopTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatHelper.stop();
    }
}
