/*
 * Caps the nickname input at 10 characters by removing the character just before the cursor
 * whenever an edit goes over the limit.
 */
package com.sybetor.welink.setting.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NickLengthWatcher implements TextWatcher {
    final UpdateNickActivity activity;

    NickLengthWatcher(UpdateNickActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        int length = editable.toString().length();
        int selectionStart = activity.nickInput.getSelectionStart();
        int selectionEnd = activity.nickInput.getSelectionEnd();
        // nickname is limited to 10 characters
        if (length > 10) {
            // Deletes from one before the selection start to the selection end, so typing an 11th
            // character removes that character. setSelection then moves the cursor to the end of
            // the text.
            editable.delete(selectionStart - 1, selectionEnd);
            activity.nickInput.setText(editable);
            activity.nickInput.setSelection(editable.length());
        }
    }
}
