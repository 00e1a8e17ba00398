/*
 * Closes the accept progress dialog on the UI thread when accepting an invite throws, leaving the
 * button unchanged.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable {
	final AcceptInviteRunnable parent;
	private final ProgressDialog dialog;

	DismissDialogRunnable(AcceptInviteRunnable parent, ProgressDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
