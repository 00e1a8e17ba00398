/*
 * Checks on a worker thread whether the searched uid is already a contact, and reports through the
 * activity's handler. what is always 1. arg1 is 1 when a contact key equals
 * searchResult.searchuid; otherwise it keeps the 0 an obtained message starts with.
 */
package com.sybetor.welink.chat.ui.activity;

import android.os.Message;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.chat.data.User;

import java.util.Map;

/**
 * 查询该联系人是否存在
 *
 */
class SearchContactThread extends Thread {
    final AddContactActivity activity;

    SearchContactThread(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        for (Map.Entry<String, User> entry : WerlinkApplication
                .getInstance().getContacts().entrySet()) {
            String str_id = entry.getKey();
            User user = entry.getValue();
            if (str_id.equals(
                    activity.searchResult.searchuid)) {
                msg.arg1 = 1;
                // The first match is enough, so the scan stops there.
                break;
            }
        }
        activity.handler.sendMessage(msg);
    }
}
