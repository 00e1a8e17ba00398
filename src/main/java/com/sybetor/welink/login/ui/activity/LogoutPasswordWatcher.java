/*
 * Watches the password field on Logout_Activity and keeps loginButton in step with it. An empty
 * field disables the button with the btn_blue_not background and a pale text color. Any text
 * enables it with login_btn_background and another text color.
 */
package com.sybetor.welink.login.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.R;

class LogoutPasswordWatcher implements TextWatcher {
    final Logout_Activity activity;

    LogoutPasswordWatcher(Logout_Activity logoutActivity){
        this.activity = logoutActivity;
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
        // Only this field decides the button state; no account length is checked here.
        if (str.length() == 0) {
            activity.loginButton.setEnabled(false);
            activity.loginButton.setBackgroundResource(R.drawable.btn_blue_not);
            activity.loginButton.setTextColor(Color.parseColor("#cdedf4"));
        } else {
            activity.loginButton.setTextColor(Color.parseColor("#ffffff"));
            activity.loginButton.setBackgroundResource(R.drawable.login_btn_background);
            activity.loginButton.setEnabled(true);
            // Text over 20 characters is replaced by its first 20, which fires this method once
            // more with the shortened text.
            if (str.length() > 20) {
                str = str.substring(0, 20);
                s.clear();
                s.append(str);
            }
        }
    }
}
