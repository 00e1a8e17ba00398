/*
 * Shows the code field's clear control only while that field has focus and holds text; losing
 * focus always hides it.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class AuthCodeFocusListener implements View.OnFocusChangeListener {
	final Update_Pwd_Activity activity;
	
	AuthCodeFocusListener(Update_Pwd_Activity activity){
		this.activity = activity;
	}
	
	public void onFocusChange(View v, boolean b) {
		if (b) {
			if (activity.authCodeEdit.getText().toString().length() > 0) {
				activity.codeClearText.setVisibility(View.VISIBLE);
			} else {
				activity.codeClearText.setVisibility(View.INVISIBLE);
			}
		} else {
			// INVISIBLE keeps the control's layout space, unlike GONE.
			activity.codeClearText.setVisibility(View.INVISIBLE);
		}
	}
}
