/*
 * Shows the account clear button only while the focused edit text holds text. Losing focus or an
 * empty field hides it with INVISIBLE, which keeps its layout space.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;
import android.widget.EditText;

class ExchangeClearFocusListener implements View.OnFocusChangeListener {
    final ExchangeAccountActivity activity;

    ExchangeClearFocusListener(ExchangeAccountActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        String text = ((EditText) view).getText().toString();
        if ((hasFocus) && (text.length() > 0)) {
            activity.clearAccountButton.setVisibility(View.VISIBLE);
            return;
        }
        activity.clearAccountButton.setVisibility(View.INVISIBLE);
    }
}
