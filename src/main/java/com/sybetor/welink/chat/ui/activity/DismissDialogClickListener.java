package com.sybetor.welink.chat.ui.activity;

import android.app.AlertDialog;
import android.view.View;

/** "Cancel" in the share dialog of the group list. */
class DismissDialogClickListener implements View.OnClickListener {
	final GroupsActivity activity;
	private final AlertDialog dialog;

	DismissDialogClickListener(GroupsActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// This only closes the dialog; nothing is shared and the group list stays open.
		dialog.dismiss();
	}
}
