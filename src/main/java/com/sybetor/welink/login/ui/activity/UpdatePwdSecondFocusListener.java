/*
 * Shows confirmPwdClearText on Update_Pwd_Activity only while the listened view has focus and
 * confirmPwdEdit holds text. Otherwise it is made INVISIBLE, keeping its layout space.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class UpdatePwdSecondFocusListener implements View.OnFocusChangeListener {
	final Update_Pwd_Activity activity;

	UpdatePwdSecondFocusListener(Update_Pwd_Activity updatePwdActivity) {
		this.activity = updatePwdActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.confirmPwdEdit.getText().toString().length() > 0) {
			activity.confirmPwdClearText.setVisibility(View.VISIBLE);
		} else {
			activity.confirmPwdClearText.setVisibility(View.INVISIBLE);
		}
	}
}
