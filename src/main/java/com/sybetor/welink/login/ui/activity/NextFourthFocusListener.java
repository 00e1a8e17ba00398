/*
 * Shows nickClearText on Next_Activity only while the listened view has focus and nickEdit holds
 * text. Otherwise it is hidden with INVISIBLE, which keeps its layout space.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class NextFourthFocusListener implements View.OnFocusChangeListener {
    final Next_Activity activity;

    NextFourthFocusListener(Next_Activity nextActivity) {
        this.activity = nextActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.nickEdit.getText().toString().length() > 0) {
            activity.nickClearText.setVisibility(View.VISIBLE);
        } else {
            activity.nickClearText.setVisibility(View.INVISIBLE);
        }
    }
}
