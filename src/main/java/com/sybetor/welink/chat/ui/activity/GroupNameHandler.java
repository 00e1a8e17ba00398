/*
 * Handles results from the group create and rename threads, always dismissing the loading
 * indicator first. Code 1 takes the new EMGroup's id, opens ChatActivity as a group chat on it and
 * finishes. Code 2 reports a creation failure through showError. Code 3 sends a notice message
 * announcing the new name, signed with the current user's account, nick name and head path, sets
 * RESULT_OK and finishes. Code 4 reports a rename failure. Any other code does nothing beyond the
 * dismissal.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMGroup;
import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.session.MessageSender;
import com.sybetor.welink.utils.DialogUtils;

class GroupNameHandler extends Handler {
    final UpdateGroupNameActivity activity;

    GroupNameHandler(UpdateGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DialogUtils.dismissLoading();
        if (msg.what == 1) {
            WerlinkApplication.getInstance().showError("创建成功");
            String groupId = ((EMGroup) msg.obj).getGroupId();
            Intent intent = new Intent(activity,
                    ChatActivity.class);
            intent.putExtra("groupId", groupId);
            intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
            activity.startActivity(intent);
            activity.finish();
        } else if (msg.what == 2) {
            WerlinkApplication.getInstance().showError("创建失败");
        } else if (msg.what == 3) {
            String groupName = msg.obj.toString();
            MessageSender.sendNoticeMessage(
                    UserDataManager.getInstance().account,
                    UserDataManager.getInstance().nickName,
                    UserDataManager.getInstance().headPath, groupName, "",
                    "群主将群名改为:" + groupName, activity.groupId);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (msg.what == 4) {
            WerlinkApplication.getInstance().showError("修改失败");
        }
    }
}
