/*
 * Watches Next_Activity's password input: after each edit it refreshes the button state, removes
 * input past twenty characters around the cursor, and updates the clear control's visibility.
 */
package com.sybetor.welink.login.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.sybetor.welink.utils.DialogUtils;

/**
 * Next_Activity页面输入框的输入监听
 */
class NextActivityInputWatcher implements TextWatcher {
	final Next_Activity activity;
	private CharSequence lastText;
	private int selectionStart;
	private int selectionEnd;
	private boolean active;
	
	NextActivityInputWatcher(Next_Activity activity){
		this.activity = activity;
		this.active = true;
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Kept so afterTextChanged can measure the whole text after the edit, not just the changed
		// span.
		lastText = s;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {
		activity.setButtonState(activity.isInputFilled());
		selectionStart = activity.pwdEdit.getSelectionStart();
		selectionEnd = activity.pwdEdit.getSelectionEnd();
		Log.i("devtag1", selectionStart + "");
		if (lastText.length() > 20) {
			DialogUtils.showDialog(activity.context, "长度超过了20");
			// Deletes from one before the selection start to the selection end, which is the
			// character just typed when nothing is selected; for example, a 21st character typed
			// at cursor 21 removes index 20.
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			activity.pwdEdit.setText(s);
			activity.pwdEdit.setSelection(tempSelection);
		}

		activity.setClearVisibility(s.toString(), activity.pwdClearText);
	}
}
