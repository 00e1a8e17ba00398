package com.sybetor.welink.chat.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/** A tap on a row of the contact picker toggles its checkbox. */
class ContactPickItemClickListener implements AdapterView.OnItemClickListener {
	final GroupPickContactsActivity activity;

	ContactPickItemClickListener(GroupPickContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(com.sybetor.welink.R.id.checkbox);
		// toggle() goes through setChecked, so the checkbox's change listener records the new
		// state. Rows without a checkbox are ignored.
		if (checkBox != null)
			checkBox.toggle();
	}
}
