/*
 * Empties confirmPwdEdit on Next_Activity whenever the view this listener is attached to is
 * clicked.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class NextSecondClearListener implements View.OnClickListener {
    final Next_Activity activity;

    NextSecondClearListener(Next_Activity nextActivity){
        this.activity = nextActivity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmPwdEdit.setText("");
    }
}
