/*
 * Keeps the details screen's send button enabled only while the comment box holds non-blank text.
 */
package com.sybetor.welink.share.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.utils.JsonResponseUtils;

class ShareDetailsCommentWatcher implements TextWatcher {

	final ShareDetailsActivity activity;

	ShareDetailsCommentWatcher(ShareDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole field is re-read on every change. Typing, deleting and the setText("") call
		// from the tap listener all refresh the button.
		if (JsonResponseUtils.isBlank(activity.commentEdit.getText()
				.toString())) {
			activity.commentButton.setEnabled(false);
		} else {
			activity.commentButton.setEnabled(true);
		}
	}

	/**
	 * Only onTextChanged does any work; the other two callbacks are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
