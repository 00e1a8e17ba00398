/*
 * Text watcher for the report screen whose three callbacks are all empty, so attaching it has no
 * effect on the input or the activity.
 */
package com.sybetor.welink.setting.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ReportTextWatcher implements TextWatcher {
	final ReportActivity reportActivity;
	ReportTextWatcher(ReportActivity activity) {
		reportActivity = activity;
	}
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
		int after) {
	}
	@Override
	public void afterTextChanged(Editable editable) {
	}
}
