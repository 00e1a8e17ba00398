/*
 * Opens the child-type dialog for the logisticsss_et field whenever that view gains focus; losing
 * focus does nothing.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class LogisticsChildFocusListener implements View.OnFocusChangeListener {
	final LogisticsssAttributeView owner;

	LogisticsChildFocusListener(LogisticsssAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.DialogChild(owner.logisticsss_et, owner.context);
		}
	}
}
