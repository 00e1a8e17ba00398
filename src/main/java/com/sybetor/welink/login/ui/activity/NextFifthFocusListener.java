/*
 * Shows pwdClearText on Next_Activity only while the view carrying this listener has focus and
 * pwdEdit holds text. Otherwise it is hidden with INVISIBLE, which keeps its layout space.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class NextFifthFocusListener implements View.OnFocusChangeListener {
    final Next_Activity activity;

    NextFifthFocusListener(Next_Activity nextActivity) {
        this.activity = nextActivity;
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
