/*
 * Passes every click to the owning view's showDialog; the listener itself holds only the owner
 * reference.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class PullAllShowListener implements View.OnClickListener {
	final PullAllAttributeView owner;

	PullAllShowListener(PullAllAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDialog();
	}
}
