/*
 * Runs queued contact deletes on the handler's thread, passing each to
 * UserDataManager.sendDeleteRequest.
 */
package com.sybetor.welink;

import android.os.Handler;
import android.os.Message;

class UserDataHandler extends Handler {
	final UserDataManager userDataManager;
	
	UserDataHandler(UserDataManager userDataManager) {
		this.userDataManager = userDataManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Code 1 must carry a DeleteRequest in obj; other codes are ignored.
		case 1:
			final UserDataManager.DeleteRequest deleteRequest = (UserDataManager.DeleteRequest) msg.obj;
			userDataManager.sendDeleteRequest(deleteRequest);
			break;

		default:
			break;
		}
	}

}
