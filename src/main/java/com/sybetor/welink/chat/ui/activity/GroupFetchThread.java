/*
 * Refreshes a group from the server on a worker thread. The group id is the message's recipient,
 * and the fetched group replaces the local copy. GroupNameUpdateTask then sets the title on the UI
 * thread. A failed fetch only prints the stack trace, leaving the title unchanged.
 */
package com.sybetor.welink.chat.ui.activity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

class GroupFetchThread extends Thread {
    final ChatActivity activity;
    private final EMMessage message;

    GroupFetchThread(ChatActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        String groupId = message.getTo();
        EMGroup group;
        try {
            group = EMGroupManager.getInstance().getGroupFromServer(groupId);
            // 更新本地数据
            EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
            // The local copy must be updated first, because GroupNameUpdateTask reads the name
            // from it.
            activity.runOnUiThread(new GroupNameUpdateTask(this));
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }
}
