/*
 * Renames a group on a worker thread and reports to the activity's handler. Code 3 carries the new
 * name in obj; code 4 means any exception was thrown. GroupNameHandler reads these codes.
 */
package com.sybetor.welink.chat.ui.activity;

import android.os.Message;

import com.easemob.chat.EMGroupManager;

class ChangeGroupNameThread extends Thread {
    final UpdateGroupNameActivity activity;
    private final String groupName;

    ChangeGroupNameThread(UpdateGroupNameActivity activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void run() {
        try {
            EMGroupManager.getInstance().changeGroupName(activity.groupId, groupName);
            // Obtaining the message from the handler it is sent to keeps target and recycling
            // consistent.
            Message msg = activity.handler.obtainMessage();
            msg.obj = groupName;
            msg.what = 3;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }
}
