/*
 * Updates the add-contact search UI after each edit. The not-found text is always hidden. An empty
 * query also hides the result layout and the clear button, while any text shows the clear button.
 */
package com.sybetor.welink.chat.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final AddContactActivity activity;

    SearchTextWatcher(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.notFoundText.setVisibility(View.INVISIBLE);
        // The result layout is hidden only on empty input; a non-empty edit leaves it as it was.
        if (s.toString().length() == 0) {
            activity.searchResultLayout.setVisibility(View.INVISIBLE);
        }
        if (s.toString().length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.INVISIBLE);
        }
    }

}
