package com.sybetor.welink.chat.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box of the new-group-chat user picker: filters the list by name and shows the clear
 * button while there is text.
 */
class NewGroupSearchTextWatcher implements TextWatcher {
	final NewGroupChatActivity activity;

	NewGroupSearchTextWatcher(NewGroupChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Either field may still be null when the text changes; that part is then skipped.
		if (activity.adapter != null)
			activity.adapter.getFilter().filter(s);
		// INVISIBLE keeps the button's space, so the box does not resize as text comes and goes.
		if (activity.clearButton != null)
			activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
