/*
 * Handles the button of the dialog held in MainActivity.removedDialog. It dismisses the dialog,
 * closes MainActivity and opens LoginActivity.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.sybetor.welink.login.ui.activity.LoginActivity;

class LoginDialogListener implements android.content.DialogInterface.OnClickListener {

	final MainActivity activity;

	LoginDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Dropping the reference keeps the activity from holding on to the dismissed dialog.
		activity.removedDialog = null;
		activity.finish();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
