/*
 * Empties confirmPwdEdit on Update_Pwd_Activity whenever the view this listener is attached to is
 * clicked.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class UpdatePwdSecondClearListener implements View.OnClickListener {
	final Update_Pwd_Activity activity;

	UpdatePwdSecondClearListener(Update_Pwd_Activity updatePwdActivity) {
		this.activity = updatePwdActivity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmPwdEdit.setText("");
	}
}
