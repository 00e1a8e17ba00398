/*
 * Calls the owner's showDialog on click, which is exactly what PullAttributeShowListener does.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class PullAttributeOpenListener implements View.OnClickListener {
	final PullAttributeView owner;

	PullAttributeOpenListener(PullAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDialog();
	}
}
