/*
 * Confirm button of the child-type dialog: saves the pending child choice as the one a later
 * cancel returns to, writes that entry's name into the given field, and closes the dialog.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;

class LogisticsChildConfirmListener implements View.OnClickListener {
	final LogisticsssAttributeView owner;
	private final TextView confirmView;
	private final EditText confirmText;

	LogisticsChildConfirmListener(LogisticsssAttributeView owner,
			TextView confirmView, EditText confirmText) {
		this.owner = owner;
		this.confirmView = confirmView;
		this.confirmText = confirmText;
	}

	@Override
	public void onClick(View v) {
		confirmView.setBackgroundResource(R.color.cor1);
		owner.clickTempoldchild = owner.clickTempchild;
		// A child index of -1 means nothing is picked, so the field keeps its current text.
		if (-1 < owner.clickTempchild) {
			confirmText.setText(owner.list.get(owner.clickTempchild).getName()
					.toString());
		}
		owner.dialog.dismiss();
	}
}
