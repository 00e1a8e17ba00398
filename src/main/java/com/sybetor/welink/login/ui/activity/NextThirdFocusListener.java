/*
 * Shows codeClearText on Next_Activity only while the listened view has focus and authCodeEdit
 * holds text. Otherwise it is hidden with INVISIBLE, which keeps its layout space.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class NextThirdFocusListener implements View.OnFocusChangeListener {
    final Next_Activity activity;

    NextThirdFocusListener(Next_Activity nextActivity) {
        this.activity = nextActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.authCodeEdit.getText().toString().length() > 0) {
            activity.codeClearText.setVisibility(View.VISIBLE);
        } else {
            activity.codeClearText.setVisibility(View.INVISIBLE);
        }
    }
}
