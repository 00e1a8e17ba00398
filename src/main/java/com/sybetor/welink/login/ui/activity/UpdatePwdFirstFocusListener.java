/*
 * Shows pwdClearText on Update_Pwd_Activity only while the listened view has focus and pwdEdit is
 * non-empty. Otherwise it is made INVISIBLE, keeping its layout space.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class UpdatePwdFirstFocusListener implements View.OnFocusChangeListener {
	final Update_Pwd_Activity activity;

	UpdatePwdFirstFocusListener(Update_Pwd_Activity updatePwdActivity) {
		this.activity = updatePwdActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.pwdEdit.getText().toString().length() > 0) {
			activity.pwdClearText.setVisibility(View.VISIBLE);
		} else {
			activity.pwdClearText.setVisibility(View.INVISIBLE);
		}
	}
}
