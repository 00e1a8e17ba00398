/*
 * Deletes one contact off the UI thread and reports back on it. The delete is done by username
 * through UserDataManager; afterwards exactly one of DeleteContactSuccess or DeleteContactError is
 * posted with runOnUiThread.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.chat.data.User;

//删除联系人
class DeleteContactTask implements Runnable {
	private final User user;
	private final ProgressDialog dialog;
	private final String errorPrefix;
	final ContactlistActivity activity;
	DeleteContactTask(ContactlistActivity contactlistActivity,User user,ProgressDialog dialog,String errorPrefix){
		this.activity = contactlistActivity;
		this.user = user;
		this.dialog = dialog;
		this.errorPrefix = errorPrefix;
	}
	
	@Override
	public void run() {
		// Any Exception from the delete leads to the error path, so the progress dialog is
		// dismissed on both outcomes.
		try {
			UserDataManager.getInstance().deleteContact(user.getUsername());
			// The success step is posted only after deleteContact returns without throwing.
			activity.runOnUiThread(new DeleteContactSuccess(this,dialog,user));
		} catch (final Exception ex) {
			activity.runOnUiThread(new DeleteContactError(this,dialog,errorPrefix,ex));
		}
	}
}
