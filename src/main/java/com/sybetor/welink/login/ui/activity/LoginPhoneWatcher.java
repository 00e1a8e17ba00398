/*
 * Watches the account field on LoginActivity. It enables the login button only when the account
 * and password fields are both non-empty, and it cuts the input to its first 11 characters.
 */
package com.sybetor.welink.login.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 电话监听
class LoginPhoneWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginPhoneWatcher(LoginActivity loginActivity){
        this.activity = loginActivity;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        if (str.length() == 0) {
            activity.setLoginButtonEnabled(false);
        } else {
            // Both lengths are read from the fields themselves, so this watcher and
            // LoginPasswordWatcher reach the same button state.
            int pwdLen = activity.pwdEdit.getText().toString().length();
            int accountLen = activity.accountEdit.getText().toString().length();
            if (pwdLen > 0 && accountLen > 0) {
                activity.setLoginButtonEnabled(true);
            } else {
                activity.setLoginButtonEnabled(false);
            }
            // For example, pasting 13 digits keeps the first 11. The clear and append fire
            // afterTextChanged again, and that pass sees 11 and stops.
            if (str.length() > 11) {
                str = str.substring(0, 11);
                s.clear();
                s.append(str);
            }
        }
    }
}
