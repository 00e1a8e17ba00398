/*
 * Runs after each edit of a field on the exchange-account screen. It shows the name clear button
 * when the edited text is non-empty. It enables commit only when both this text and the account
 * field are non-empty.
 */
package com.sybetor.welink.setting.ui.activity;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

class ExchangeFieldWatcher implements TextWatcher {
    final ExchangeAccountActivity activity;

    ExchangeFieldWatcher(ExchangeAccountActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (text.length() > 0) {
            activity.clearNameButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearNameButton.setVisibility(View.INVISIBLE);
        }
        // For example, typing "a" while the account field is empty shows the clear button but
        // leaves commit disabled.
        if ((text.length() > 0) && (activity.accountEdit.getText().toString().length() > 0)) {
            activity.setCommitEnabled(true);
        } else {
            activity.setCommitEnabled(false);
        }
    }
}
