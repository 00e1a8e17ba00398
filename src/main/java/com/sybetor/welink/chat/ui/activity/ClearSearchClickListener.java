/*
 * On tap, empties the search field, then asks the input method service to hide the soft keyboard
 * from the window of the view that has focus.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Clears the group search box and hides the keyboard. */
class ClearSearchClickListener implements View.OnClickListener {
	final GroupsActivity activity;
	private final EditText searchEdit;

	ClearSearchClickListener(GroupsActivity activity, EditText searchEdit) {
		this.activity = activity;
		this.searchEdit = searchEdit;
	}

	@Override
	public void onClick(View v) {
		searchEdit.getText().clear();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() is null when no view has focus, and the keyboard is then left as it
		// is.
		if (activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
}
