/*
 * Runs after each edit of a field on the exchange-account screen. It shows the account clear
 * button when the edited text is non-empty. It enables commit only when both this text and the
 * name field are non-empty.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

class ExchangeOtherFieldWatcher implements TextWatcher {
    final ExchangeAccountActivity activity;

    ExchangeOtherFieldWatcher(ExchangeAccountActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        String text = editable.toString();

        if (text.length() > 0) {
            activity.clearAccountButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearAccountButton.setVisibility(View.INVISIBLE);
        }
        // For example, typing "a" while the name field is empty shows the clear button but leaves
        // commit disabled.
        if ((text.length() > 0) && (activity.nameEdit.getText().toString().length() > 0)) {
            activity.setCommitEnabled(true);
        } else {
            activity.setCommitEnabled(false);
        }
    }
}
