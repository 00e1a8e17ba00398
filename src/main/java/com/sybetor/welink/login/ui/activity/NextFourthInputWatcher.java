/*
 * After each change to the watched field, sets the Next_Activity button state from isInputFilled.
 * It then shows or hides codeClearText based on this field's new text through setClearVisibility.
 */
package com.sybetor.welink.login.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NextFourthInputWatcher implements TextWatcher {
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The button state is recomputed on every edit, including deletions, so emptying the field
		// turns it back off.
		activity.setButtonState(activity.isInputFilled());
		activity.setClearVisibility(s.toString(), activity.codeClearText);
	}

	final Next_Activity activity;

	NextFourthInputWatcher(Next_Activity nextActivity) {
		this.activity = nextActivity;
	}
}
