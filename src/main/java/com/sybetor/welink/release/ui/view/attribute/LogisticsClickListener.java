/*
 * Opens the child-type dialog for the logisticsss_et field on each click, the same call the focus
 * listener makes.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;

class LogisticsClickListener implements View.OnClickListener {
	final LogisticsssAttributeView owner;

	LogisticsClickListener(LogisticsssAttributeView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.DialogChild(owner.logisticsss_et, owner.context);
	}
}
