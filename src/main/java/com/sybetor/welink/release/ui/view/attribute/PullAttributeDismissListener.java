/*
 * Dismisses the owning view's dialog on click and leaves all other view state unchanged.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class PullAttributeDismissListener implements View.OnClickListener {
	final PullAttributeView owner;

	PullAttributeDismissListener(PullAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
