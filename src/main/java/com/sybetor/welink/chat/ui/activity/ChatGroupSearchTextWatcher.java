package com.sybetor.welink.chat.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box of the group-chat friend picker: filters the list and shows the clear button while
 * there is text.
 */
class ChatGroupSearchTextWatcher implements TextWatcher {
	final SendChatGroupActivity activity;

	ChatGroupSearchTextWatcher(SendChatGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The adapter and the clear button are checked separately, so filtering still runs when
		// the button is null.
		if (activity.adapter != null)
			activity.adapter.getFilter().filter(s);
		if (activity.clearSearchButton != null)
			activity.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
