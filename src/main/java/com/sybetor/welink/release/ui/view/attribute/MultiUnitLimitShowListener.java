/*
 * Hands each click to the owner's showDialog; the listener holds nothing but the owner reference.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class MultiUnitLimitShowListener implements View.OnClickListener {
	final MultiUnitLimitAttributeView owner;

	MultiUnitLimitShowListener(MultiUnitLimitAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDialog();
	}
}
