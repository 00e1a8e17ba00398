/*
 * Closes the chat when the group it shows has been dismissed. The notice text is resolved when the
 * task is built. When run, it acts only if the activity's chatId equals groupId. It then shows the
 * notice, finishes any open GroupDetailsActivity instance, and finishes the chat.
 */
package com.sybetor.welink.chat.ui.activity;

import com.sybetor.welink.R;
import com.sybetor.welink.utils.DialogUtils;

//群被解散提示
class GroupDismissTask implements Runnable {
    final ChatActivity.GroupListener listener;
    private final String groupId;
    String dismissMessage;

    GroupDismissTask(ChatActivity.GroupListener listener, String groupId) {
        this.listener = listener;
        this.groupId = groupId;
        dismissMessage = listener.activity.getResources().getString(
                R.string.the_current_group);
    }

    @Override
    public void run() {
        if (listener.activity.chatId.equals(groupId)) {
            DialogUtils.showMessage(listener.activity.context, dismissMessage);
            if (GroupDetailsActivity.instance != null)
                GroupDetailsActivity.instance.finish();
            listener.activity.finish();
        }
    }
}
