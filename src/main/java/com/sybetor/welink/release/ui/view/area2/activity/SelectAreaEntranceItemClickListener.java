/*
 * Handles the two-row entrance list. Row 0 opens the next page, and row 1 ends the flow with "否"
 * as the area.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SelectAreaEntranceItemClickListener implements AdapterView.OnItemClickListener {
	final SelectAreaEntranceActivity activity;

	SelectAreaEntranceItemClickListener(SelectAreaEntranceActivity arg1) {
		this.activity = arg1;
	}

	public void onItemClick(AdapterView opAdapterView, View opView, int opInt,
			long opLong) {
		// Only positions 0 and 1 have an action. Any further row is ignored.
		if (opInt == 0) {
			activity.openNextPage(0);
		} else if (opInt == 1) {
			// Row 1 returns the literal "否" in place of an area name, so callers must handle it as
			// well as real names.
			Intent tIntent = new Intent();
			tIntent.putExtra("area", "否");
			this.activity.setResult(Activity.RESULT_OK, tIntent);
			this.activity.finish();
		}
	}
}
