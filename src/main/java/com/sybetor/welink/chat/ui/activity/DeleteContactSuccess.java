/*
 * Success step of a contact deletion, run on the UI thread: it closes the progress dialog and
 * drops the deleted user from the list.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;

import com.sybetor.welink.chat.data.User;

class DeleteContactSuccess implements Runnable {
	private final User user;
	private final ProgressDialog dialog;
	final DeleteContactTask task;

	DeleteContactSuccess(DeleteContactTask deleteContactTask,
			ProgressDialog dialog, User user) {
		this.task = deleteContactTask;
		this.dialog = dialog;
		this.user = user;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void run() {
		dialog.dismiss();
		// Removing the user and then notifying the adapter makes the list redraw without that row.
		task.activity.adapter.remove(user);
		task.activity.adapter.notifyDataSetChanged();
	}
}
