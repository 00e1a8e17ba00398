/*
 * Confirm button of the main logistics dialog: commits the pending main choice into clickTempold,
 * shows its label in inputText, and rebuilds the dependent child field. Choices 1 to 6 each load a
 * child list through initlist and set whether logisticsss_et can be edited and what hint it shows.
 * Choices 4 and 5 load the same list, and choice 3 loads one but keeps the field disabled.
 */
package com.sybetor.welink.release.ui.view.attribute;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetor.welink.R;

class LogisticsConfirmListener implements View.OnClickListener {
	final LogisticsssAttributeView owner;
	private final TextView confirmView;
	private final EditText inputText;

	LogisticsConfirmListener(LogisticsssAttributeView owner,
			TextView confirmView, EditText inputText) {
		this.owner = owner;
		this.confirmView = confirmView;
		this.inputText = inputText;
	}

	@Override
	public void onClick(View v) {
		confirmView.setBackgroundResource(R.color.cor1);
		owner.clickTempold = owner.clickTemp;

		if (-1 < owner.clickTemp) {
			inputText.setText(owner.str[owner.clickTemp]);
			// A new main choice drops any child selection, because a child index points into the
			// old list.
			owner.clickTempchild = -1;
		}
		owner.logisticsss_et.setText("");
		// With no choice (-1) or choice 0, the field stays disabled and the switch falls to
		// default, so no list is loaded.
		if (owner.clickTemp < 1) {
			owner.logisticsss_et.setFocusable(false);
			owner.logisticsss_et.setEnabled(false);
		}
		switch (owner.clickTemp) {
		case 1:

			owner.logisticsss_et.setFocusable(true);
			owner.logisticsss_et.setEnabled(true);
			owner.initlist(owner.strggl);
			owner.logisticsss_et.setHint("车辆类型");
			break;
		case 2:

			owner.initlist(owner.strgtl);
			owner.logisticsss_et.setFocusable(true);
			owner.logisticsss_et.setEnabled(true);
			owner.logisticsss_et.setHint("车皮类型");
			break;
		case 3:

			owner.initlist(owner.strgky);
			owner.logisticsss_et.setFocusable(false);
			owner.logisticsss_et.setEnabled(false);
			owner.logisticsss_et.setHint("");
			break;
		case 4:

			owner.initlist(owner.strghy);
			owner.logisticsss_et.setFocusable(true);
			owner.logisticsss_et.setEnabled(true);
			owner.logisticsss_et.setHint("船舶类型");
			break;
		case 5:

			owner.initlist(owner.strghy);
			owner.logisticsss_et.setFocusable(true);
			owner.logisticsss_et.setEnabled(true);
			owner.logisticsss_et.setHint("船舶类型");
			break;
		case 6:

			owner.initlist(owner.strggdsly);
			owner.logisticsss_et.setFocusable(true);
			owner.logisticsss_et.setEnabled(true);
			break;
		default:
			break;
		}

		owner.dialog.dismiss();
	}
}
