/*
 * Turns a friend-status message into the state of the add button: disabled when the contact is
 * already a friend, enabled otherwise.
 */
package com.sybetor.welink.chat.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 根据是否已是好友更新添加按钮
 */
class AddContactHandler extends Handler {
	final AddContactActivity activity;

	AddContactHandler(AddContactActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only what 1 is handled; arg1 1 means already a friend, and any other arg1 re-enables
		// adding.
		if(msg.what==1){//是否是好友
			if(msg.arg1==1){
				activity.addButton.setText("已是哈友");
				activity.addButton.setEnabled(false);
			}else{
				activity.addButton.setText("加哈友");
				activity.addButton.setEnabled(true);
			}
		}
	}
}
