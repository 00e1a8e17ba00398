/*
 * Watches confirmPwdEdit on Next_Activity. Each change refreshes the button state from
 * isInputFilled and the confirmPwdClearText visibility. Text over 20 characters shows a dialog and
 * removes the character before the cursor. onTextChanged stores the latest text in lastText for
 * that length check.
 */
package com.sybetor.welink.login.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.sybetor.welink.utils.DialogUtils;

class NextSecondInputWatcher implements TextWatcher {
    final Next_Activity activity;
    private CharSequence lastText;
    private boolean initialized;
    private int selectionStart;
    private int selectionEnd;

    NextSecondInputWatcher(Next_Activity nextActivity) {
        this.activity = nextActivity;
        this.initialized = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This keeps the live sequence passed in, so its length matches the field when
        // afterTextChanged runs.
        this.lastText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button and clear-icon updates come before the length check, so they reflect the text
        // that includes the over-limit character.
        activity.setButtonState(activity.isInputFilled());
        this.activity.setClearVisibility(s.toString(),
                this.activity.confirmPwdClearText);
        selectionStart = activity.confirmPwdEdit.getSelectionStart();
        selectionEnd = activity.confirmPwdEdit.getSelectionEnd();
        Log.i("devtag1", selectionStart+"");
        // 超过20个字符时删掉光标前刚输入的字符
        if (lastText.length() > 20) {
            DialogUtils.showMessage(activity.context, "长度超过了20");
            // With a collapsed cursor at position p, this deletes the character at p-1. Typing a
            // 21st character at the end removes just that character.
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            // setText writes the shortened text back and fires this watcher again; setSelection
            // returns the cursor to the saved start.
            activity.confirmPwdEdit.setText(s);
            activity.confirmPwdEdit.setSelection(tempSelection);
        }
    }
}
