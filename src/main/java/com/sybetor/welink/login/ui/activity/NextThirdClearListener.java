/*
 * Empties nickEdit on Next_Activity whenever the view this listener is set on is clicked.
 */
package com.sybetor.welink.login.ui.activity;

import android.view.View;

class NextThirdClearListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		activity.nickEdit.setText("");
	}

	final Next_Activity activity;

	NextThirdClearListener(Next_Activity nextActivity) {
		this.activity = nextActivity;
	}

}
