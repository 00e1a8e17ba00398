/*
 * Empties the account input of ExchangeAccountActivity when clicked.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;

class ExchangeClearFirstListener implements View.OnClickListener {
    final ExchangeAccountActivity activity;

    ExchangeClearFirstListener(ExchangeAccountActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.accountEdit.setText("");
    }
}
