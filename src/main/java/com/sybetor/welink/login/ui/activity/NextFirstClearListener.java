/*
 * Empties authCodeEdit on Next_Activity whenever the view this listener is set on is clicked.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class NextFirstClearListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		activity.authCodeEdit.setText("");
	}

	NextFirstClearListener(Next_Activity nextActivity) {
		this.activity = nextActivity;
	}

	final Next_Activity activity;
}
