/*
 * Filters the contact list as the search text changes, and shows the clear button only while there
 * is text. INVISIBLE keeps the button's layout space when it is hidden.
 */
package com.sybetor.welink.chat.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactSearchWatcher implements TextWatcher {
    final ContactlistActivity activity;

    ContactSearchWatcher(ContactlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The filter runs on every change, including deletion back to empty, which passes the
        // empty text to the filter.
        activity.contactAdapter.getFilter().filter(s);
        if (s.length() > 0) {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearSearchButton.setVisibility(View.INVISIBLE);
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
