/*
 * Closes the owner's dialog on each click and changes nothing else in the owning view.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class MultiUnitEditDismissListener implements View.OnClickListener {
	final MultiUnitEditAttributeView owner;

	MultiUnitEditDismissListener(MultiUnitEditAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
