/*
 * Each row gets its own listener, which copies that row's check state into the adapter's
 * checkedStates at its position. Users already in existingMembers are forced back to checked.
 */
package com.sybetor.welink.chat.ui.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Records a contact's checkbox in the picker's checked states. Existing group members stay checked.
 */
class ContactCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final GroupPickContactsActivity.ContactPickAdapter adapter;
	private final String username;
	private final CheckBox checkBox;
	private final int position;

	ContactCheckChangeListener(GroupPickContactsActivity.ContactPickAdapter adapter, String username,
			CheckBox checkBox, int position) {
		this.adapter = adapter;
		this.username = username;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This assumes the adapter was built with the picker activity as its context.
		GroupPickContactsActivity activity = (GroupPickContactsActivity) adapter.getContext();
		if (activity.existingMembers != null && activity.existingMembers.contains(username)) {
			// setChecked(true) calls this listener again with isChecked true, which takes this
			// same branch and stores true again.
			if (!isChecked)
				checkBox.setChecked(true);
			adapter.checkedStates[position] = true;
			return;
		}
		adapter.checkedStates[position] = isChecked;
	}
}
