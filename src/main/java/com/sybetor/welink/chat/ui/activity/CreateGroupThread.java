/*
 * Creates a private group from the activity's groupUsers on a worker thread and reports through
 * the activity's handler. Code 1 carries the EMGroup in obj on success; code 2 is sent when an
 * EaseMobException is thrown.
 */
package com.sybetor.welink.chat.ui.activity;

import android.os.Message;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class CreateGroupThread extends Thread {
    final UpdateGroupNameActivity activity;
    private final String groupName;

    CreateGroupThread(UpdateGroupNameActivity activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void run() {
        try {
            EMGroup emGroup = EMGroupManager.getInstance()
                    .createPrivateGroup(groupName, "群聊...",
                            activity.groupUsers, true);
            Message msg = activity.handler.obtainMessage();
            // A handler reading code 1 must cast obj back to EMGroup, as GroupNameHandler does to
            // get the group id.
            msg.obj = emGroup;
            msg.what = 1;
            activity.handler.sendMessage(msg);
        } catch (EaseMobException e) {
            activity.handler.sendEmptyMessage(2);
            e.printStackTrace();
        }
    }
}
