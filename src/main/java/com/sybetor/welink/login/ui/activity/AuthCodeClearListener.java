/*
 * Clears the password-update screen's verification-code field when the attached view is clicked.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class AuthCodeClearListener implements View.OnClickListener {
	final Update_Pwd_Activity activity;

	AuthCodeClearListener(Update_Pwd_Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.authCodeEdit.setText("");
	}
}
