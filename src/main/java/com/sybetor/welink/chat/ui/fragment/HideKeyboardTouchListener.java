/*
 * Hides the soft keyboard on every touch of the conversation list and returns false, so the list
 * still handles the touch itself.
 */
package com.sybetor.welink.chat.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {

    final ChatAllHistoryFragment fragment;

    HideKeyboardTouchListener(ChatAllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideKeyboard();
        return false;
    }
}
