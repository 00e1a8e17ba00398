/*
 * Keeps the write screen's OK button enabled only while its content field holds non-blank text.
 */
package com.sybetor.welink.share.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.utils.JsonResponseUtils;

class ShareWriteTextWatcher implements TextWatcher {

	final ShareWriteActivity activity;

	ShareWriteTextWatcher(ShareWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole field is re-read on each change, so both typing and programmatic text changes
		// refresh the button.
		if (JsonResponseUtils.isBlank(activity.contentEdit.getText()
				.toString())) {
			activity.okButton.setEnabled(false);
		} else {
			activity.okButton.setEnabled(true);
		}
	}

	/**
	 * Only onTextChanged does any work; these two callbacks are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
