package com.sybetor.welink.chat.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * "Public group" switch of the new-group form: a public group hides the "members may invite"
 * option (anyone may join), a private one shows it.
 */
class PublicGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
	final NewGroupActivity activity;

	PublicGroupCheckListener(NewGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// INVISIBLE rather than GONE keeps the row's space, so the form below does not shift.
		activity.inviteLayout.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
	}
}
