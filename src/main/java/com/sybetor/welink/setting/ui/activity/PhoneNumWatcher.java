/*
 * Enables the next button on the phone-number screen whenever the field holds at least one
 * character, and disables it when the field is empty.
 */
package com.sybetor.welink.setting.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneNumWatcher implements TextWatcher {
    final VerifyPhoneNumActivity activity;

    PhoneNumWatcher(VerifyPhoneNumActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the length of the whole new text, so a paste or a multi-character delete is handled
     * the same as a single keystroke.
     */
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() > 0) {
            activity.nextButton.setEnabled(true);
        } else if (charSequence.length() == 0) {
            activity.nextButton.setEnabled(false);
        } else if (charSequence.length() > 11) {
            activity.nextButton.setEnabled(false);
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
