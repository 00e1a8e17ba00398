/*
 * Opens the owning view's schedule chooser, bound to its timeselect_et field, each time that field
 * is clicked.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class TimeSelectClickListener implements View.OnClickListener {
	final TimeSelectAttributeView owner;

	TimeSelectClickListener(TimeSelectAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		// 弹出框
		owner.Dialog(owner.timeselect_et, owner.context);

	}
}
