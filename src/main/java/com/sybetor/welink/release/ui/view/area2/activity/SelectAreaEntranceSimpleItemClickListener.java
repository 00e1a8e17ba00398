/*
 * Forwards every tap on the simple entrance list to openNextPage with the tapped position, the
 * same as the index list.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.view.View;
import android.widget.AdapterView;

class SelectAreaEntranceSimpleItemClickListener implements AdapterView.OnItemClickListener {
	final SelectAreaEntranceActivity activity;

	SelectAreaEntranceSimpleItemClickListener(SelectAreaEntranceActivity arg1) {
		this.activity = arg1;
	}

	public void onItemClick(AdapterView opAdapterView, View opView, int opInt,
			long opLong) {
		activity.openNextPage(opInt);
	}
}
