/*
 * Cancel button of the child-type dialog: tints the button with cor1, puts back the child choice
 * saved at the last confirm, redraws the list so the highlight matches, and closes the dialog.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.TextView;

import com.sybetor.welink.R;

class LogisticsChildCancelListener implements View.OnClickListener {
	final LogisticsssAttributeView owner;
	private final TextView cancelView;

	LogisticsChildCancelListener(LogisticsssAttributeView owner,
			TextView cancelView) {
		this.owner = owner;
		this.cancelView = cancelView;
	}

	@Override
	public void onClick(View v) {
		cancelView.setBackgroundResource(R.color.cor1);
		owner.clickTempchild = owner.clickTempoldchild;
		owner.adapter.notifyDataSetChanged();
		owner.dialog.dismiss();
	}
}
