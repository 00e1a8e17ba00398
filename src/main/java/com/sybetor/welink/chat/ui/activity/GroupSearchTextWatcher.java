package com.sybetor.welink.chat.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

/** Search box of the group list: filters the groups by name; the clear button shows with text. */
class GroupSearchTextWatcher implements TextWatcher {
	final GroupsActivity activity;
	private final ImageButton clearButton;

	GroupSearchTextWatcher(GroupsActivity activity, ImageButton clearButton) {
		this.activity = activity;
		this.clearButton = clearButton;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters on every keystroke; Filter delivers its results asynchronously.
		activity.adapter.getFilter().filter(s);
		// INVISIBLE rather than GONE keeps the button's space, so the box does not shift.
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
