/*
 * Watches nickEdit on Next_Activity. After each change it updates nickClearText through
 * setClearVisibility, and past 10 characters it shows a dialog and removes the character just
 * before the cursor. onTextChanged stores the latest text in lastText so afterTextChanged can
 * check its length.
 */
package com.sybetor.welink.login.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.sybetor.welink.utils.DialogUtils;

class NextFifthInputWatcher implements TextWatcher {
	final Next_Activity activity;
	private CharSequence lastText;
	private boolean initialized;
	private int selectionStart;
	private int selectionEnd;

	NextFifthInputWatcher(Next_Activity nextActivity) {
		this.activity = nextActivity;
		this.initialized = true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This keeps the live sequence passed in, not a copy, so it reflects the text at the time
		// afterTextChanged reads it.
		this.lastText = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.setClearVisibility(s.toString(), activity.nickClearText);
		// The selection is read before any edit, so the deletion below targets where the user was
		// typing.
		selectionStart = activity.nickEdit.getSelectionStart();
		selectionEnd = activity.nickEdit.getSelectionEnd();
		Log.i("devtag1", selectionStart+"");
		// 超过10个字符时删掉光标前刚输入的字符
		if (lastText.length() > 10) {
			DialogUtils.showMessage(activity.context, "长度超过了10");
			// With a collapsed cursor at position p, this deletes the one character at p-1, the
			// one just typed.
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			// setText pushes the edited text back into nickEdit and fires this watcher again;
			// setSelection then puts the cursor back at the saved start.
			activity.nickEdit.setText(s);
			activity.nickEdit.setSelection(tempSelection);
		}
	}

}
