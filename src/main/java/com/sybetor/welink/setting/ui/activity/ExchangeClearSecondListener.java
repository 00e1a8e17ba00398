/*
 * Empties the name input of ExchangeAccountActivity when clicked.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;

class ExchangeClearSecondListener implements View.OnClickListener {
    final ExchangeAccountActivity activity;

    ExchangeClearSecondListener(ExchangeAccountActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.nameEdit.setText("");
    }
}
