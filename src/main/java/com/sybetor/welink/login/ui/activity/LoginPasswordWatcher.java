/*
 * Watches the password field on LoginActivity. It enables the login button only when both the
 * account and password fields hold text, and it cuts the password to 20 characters.
 */
package com.sybetor.welink.login.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 密码监听

class LoginPasswordWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		// An empty password disables the button without looking at the account field.
		if (str.length() == 0) {
			activity.setLoginButtonEnabled(false);
		} else {
			int accountLen = activity.accountEdit.getText().toString().length();
			int pwdLen = activity.pwdEdit.getText().toString().length();
			if (accountLen > 0 && pwdLen > 0) 
				activity.setLoginButtonEnabled(true);
			else
				activity.setLoginButtonEnabled(false);
			// Replacing the text fires this method again; that pass finds exactly 20 characters
			// and leaves the text alone.
			if (str.length() > 20) {
				str = str.substring(0, 20);
				s.clear();
				s.append(str);
			}
		}
	}
}
