/*
 * Calls the owner's showDialog on each click; PullAttributeOpenListener makes the identical call.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class PullAttributeShowListener implements View.OnClickListener {
	final PullAttributeView owner;

	PullAttributeShowListener(PullAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDialog();
	}
}
