/*
 * Opens the main logistics dialog for the logistics_et field when that view gains focus; losing
 * focus does nothing.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class LogisticsFocusListener implements View.OnFocusChangeListener {
	final LogisticsssAttributeView owner;

	LogisticsFocusListener(LogisticsssAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.Dialog(owner.logistics_et, owner.context);
		}
	}
}
