/*
 * Routes a tap on the entrance type list according to the activity's options. Two options get
 * special handling: "国内国际目的地" and "景点". Each opens a different picker per row, with request code 1
 * and the page title passed along. Any other option is delegated to openNextPage.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SelectAreaEntranceTypeItemClickListener implements AdapterView.OnItemClickListener {
	final SelectAreaEntranceActivity activity;

	SelectAreaEntranceTypeItemClickListener(SelectAreaEntranceActivity arg1) {
		this.activity = arg1;
	}

	public void onItemClick(AdapterView opAdapterView, View opView, int opInt,
			long opLong) {
		if (this.activity.options.equals("国内国际目的地")) {
			// Row 0 keeps the caller's own option, and row 1 switches to "国际目的地". Rows past 1 do
			// nothing.
			if (opInt == 0) {
				Intent tIntent = new Intent(this.activity,
						Area_Level1Activity.class);
				tIntent.putExtra("options", this.activity.options);
				tIntent.putExtra("position", opInt);
				tIntent.putExtra("prePagetitle", this.activity.prePageTitle);
				this.activity.startActivityForResult(tIntent, 1);
			} else if (opInt == 1) {
				Intent tIntent = new Intent(this.activity,
						Area_Level1Activity.class);
				tIntent.putExtra("options", "国际目的地");
				// position is forced to 0 for the switched option, not taken from the tapped row.
				tIntent.putExtra("position", 0);
				tIntent.putExtra("prePagetitle", this.activity.prePageTitle);
				this.activity.startActivityForResult(tIntent, 1);
			}
		} else if (this.activity.options.equals("景点")) {
			// Domestic sights use the city-type picker with "国内景点". International sights use the
			// level-1 picker with "国际景点" and position 0.
			if (opInt == 0) {
				Intent tIntent = new Intent(this.activity,
						CityTypeActivity.class);
				tIntent.putExtra("options", "国内景点");
				tIntent.putExtra("position", opInt);
				tIntent.putExtra("prePagetitle", this.activity.prePageTitle);
				this.activity.startActivityForResult(tIntent, 1);
			} else if (opInt == 1) {
				Intent tIntent = new Intent(this.activity,
						Area_Level1Activity.class);
				tIntent.putExtra("options", "国际景点");
				tIntent.putExtra("position", 0);
				tIntent.putExtra("prePagetitle", this.activity.prePageTitle);
				this.activity.startActivityForResult(tIntent, 1);
			}
		} else {
			// For every other option the tapped position goes to openNextPage unchanged.
			activity.openNextPage(opInt);
		}
	}
}
