/*
 * Keeps the comment send button enabled only while the input holds non-blank text, checking again
 * after every edit; the other two callbacks do nothing.
 */
package com.sybetor.welink.release.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.utils.JsonResponseUtils;

class CommentTextWatcher implements TextWatcher {
	
	final CommentView view;
	
	CommentTextWatcher(CommentView view) {
		this.view = view;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// JsonResponseUtils.isBlank decides what counts as empty, so a blank result turns sending
		// off again.
		if (JsonResponseUtils.isBlank(s.toString()))
			view.bt_comment_send.setEnabled(false);
		else
			view.bt_comment_send.setEnabled(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
