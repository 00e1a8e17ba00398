/*
 * Closes the owner's dialog on each click and leaves every other field of the owning view
 * unchanged.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class MultiUnitLimitDismissListener implements View.OnClickListener {
	final MultiUnitLimitAttributeView owner;

	MultiUnitLimitDismissListener(MultiUnitLimitAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
