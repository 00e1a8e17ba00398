/*
 * Closes the chat after the user leaves a group. It acts only if the activity's chatId equals the
 * given groupId, finishing any open GroupDetailsActivity instance and then the chat. Unlike
 * GroupDismissTask, it shows no message.
 */
package com.sybetor.welink.chat.ui.activity;

import com.sybetor.welink.R;

//退群提示
class GroupExitTask implements Runnable {
    final ChatActivity.GroupListener listener;
    private final String groupId;
    String exitMessage;

    GroupExitTask(ChatActivity.GroupListener listener, String groupId) {
        this.listener = listener;
        this.groupId = groupId;
        exitMessage = listener.activity.getResources().getString(
                R.string.you_are_group);
    }

    @Override
    public void run() {
        if (listener.activity.chatId.equals(groupId)) {
            if (GroupDetailsActivity.instance != null)
                GroupDetailsActivity.instance.finish();
            listener.activity.finish();
        }
    }
}
