/*
 * Sets the chat title to the group name stored locally under chatId, which GroupFetchThread has
 * just refreshed. Nothing changes while currentGroup is null.
 */
package com.sybetor.welink.chat.ui.activity;

import com.easemob.chat.EMGroupManager;

//更新题目的群组名称
class GroupNameUpdateTask implements Runnable {
    final GroupFetchThread parent;

    GroupNameUpdateTask(GroupFetchThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.currentGroup != null)
            parent.activity.titleText.setText(EMGroupManager.getInstance().getGroup(parent.activity.chatId)
                    .getGroupName());
    }
}
