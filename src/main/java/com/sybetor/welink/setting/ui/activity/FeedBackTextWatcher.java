package com.sybetor.welink.setting.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables OK for any non-empty feedback and keeps a count of characters left out of 250.
 */
class FeedBackTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() > 0) {
            activity.okView.setEnabled(true);
        } else {
            activity.okView.setEnabled(false);
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        int length = editable.toString().length();
        int selectionStart = activity.feedbackEdit.getSelectionStart();
        int selectionEnd = activity.feedbackEdit.getSelectionEnd();
        // feedback is limited to 250 characters; the counter shows how many are left
        if (length > 250) {
            // Trims back to 250 by removing the character before the cursor, like the nickname
            // cap.
            editable.delete(selectionStart - 1, selectionEnd);
            activity.feedbackEdit.setText(editable);
            activity.feedbackEdit.setSelection(editable.length());
            activity.feedbackNumView.setText("0");
        } else {
            // The view is expected to hold a number, starting at "250" with no other text.
            int remaining = Integer.parseInt(activity.feedbackNumView.getText().toString());
            int newRemaining;
            // The count is worked out from the current length, whatever the change size: pasting 5
            // characters into 0 shows 245.
            if (activity.counter < length) {
                activity.counter = length;
                newRemaining = 250 - length;
            } else {
                activity.counter = length;
                newRemaining = 250 - length;
            }
            activity.feedbackNumView.setText(new StringBuilder(String.valueOf(newRemaining)).toString());
        }
    }
}
