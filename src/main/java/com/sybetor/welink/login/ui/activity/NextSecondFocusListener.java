/*
 * Shows confirmPwdClearText on Next_Activity only while the listened view has focus and
 * confirmPwdEdit holds text. Otherwise it is hidden with INVISIBLE, which keeps its layout space.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class NextSecondFocusListener implements View.OnFocusChangeListener {
    final Next_Activity activity;

    NextSecondFocusListener(Next_Activity nextActivity) {
        this.activity = nextActivity;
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
