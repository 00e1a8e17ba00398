/*
 * Hands each click to the owner's showDialog, so the listener keeps no state beyond its owner
 * reference.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class MultiUnitEditShowListener implements View.OnClickListener {
	final MultiUnitEditAttributeView owner;

	MultiUnitEditShowListener(MultiUnitEditAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDialog();
	}
}
