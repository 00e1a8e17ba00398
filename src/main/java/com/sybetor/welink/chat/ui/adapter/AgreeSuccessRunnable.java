/*
 * Runs on the UI thread after a friend or group invite is accepted. It closes the dialog, shows
 * the success text, marks the message AGREED and stores that status, then disables and greys the
 * button.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.widget.Button;

import com.sybetor.welink.chat.data.InviteMessage;

class AgreeSuccessRunnable implements Runnable {
	final AcceptInviteRunnable task;
	private final String text;
	private final InviteMessage message;
	private final ProgressDialog dialog;
	private final Button button;

	AgreeSuccessRunnable(AcceptInviteRunnable task, ProgressDialog dialog, Button button, String text, InviteMessage message) {
		this.task = task;
		this.dialog = dialog;
		this.button = button;
		this.text = text;
		this.message = message;
	}

	@Override
	public void run() {
		dialog.dismiss();
		button.setText(text);
		message.setStatus(InviteMessage.InviteMesageStatus.AGREED);
		ContentValues values = new ContentValues();
		// The status is stored as the enum's ordinal, so reordering InviteMesageStatus constants
		// changes what saved rows mean.
		values.put("status", message.getStatus().ordinal());
		task.adapter.dao.updateInviteStatus(message.getFrom(), values);
		button.setBackgroundDrawable(null);
		button.setEnabled(false);
		button.setTextColor(Color.parseColor("#cbcbcb"));
	}
}
