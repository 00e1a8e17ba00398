/*
 * Handles the button of the dialog held in MainActivity.conflictDialog. It dismisses the dialog,
 * clears the stored login flag and drops the dialog reference, then closes MainActivity and opens
 * Logout_Activity.
 */
package com.sybetor.welink.release.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.login.ui.activity.Logout_Activity;

class LogoutDialogListener implements android.content.DialogInterface.OnClickListener {

	final MainActivity activity;

	LogoutDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UserPrefs.getInstance().setLogin(false);
		activity.conflictDialog = null;
		activity.finish();
		activity.startActivity(new Intent(activity, Logout_Activity.class));
	}
}
