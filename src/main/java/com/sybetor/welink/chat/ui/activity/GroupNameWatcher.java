/*
 * Keeps the group name form in step with its input. An empty name hides the clear button and calls
 * setOkEnabled(false); any text shows the button and calls setOkEnabled(true). Only onTextChanged
 * acts, and the other callbacks are empty.
 */
package com.sybetor.welink.chat.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GroupNameWatcher implements TextWatcher {
    final UpdateGroupNameActivity activity;

    GroupNameWatcher(UpdateGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            activity.clearButton.setVisibility(View.INVISIBLE);
            activity.setOkEnabled(false);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.setOkEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
