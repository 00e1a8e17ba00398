/*
 * Handles a tap on a fourth-level area row, the deepest level. Every tap finishes the activity
 * with an OK result.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.release.ui.view.area2.adapter.Level4Adapter;

class Area4ItemClickListener implements AdapterView.OnItemClickListener {
	final Area_Level4Activity activity;

	Area4ItemClickListener(Area_Level4Activity arg1) {
		this.activity = arg1;
	}

	public void onItemClick(AdapterView opAdapterView, View opView, int opInt,
			long opLong) {
		// Row 0 (the '全X' row) finishes with an empty result.
		if (opInt == 0) {
			Intent tIntent = new Intent();
			this.activity.setResult(Activity.RESULT_OK, tIntent);
			this.activity.finish();
			return;
		}
		// Level 4 has no deeper page, so any row other than 0 returns its infoString as "area",
		// whether or not it has children.
		Level4Adapter.ViewHolder holder = (Level4Adapter.ViewHolder) opView
				.getTag();
		this.activity.selectedArea = holder.area.infoString;
		Log.d(this.activity.logTag, "第四级：" + this.activity.selectedArea);
		Intent tIntent = new Intent();
		tIntent.putExtra("area", this.activity.selectedArea);
		this.activity.setResult(Activity.RESULT_OK, tIntent);
		this.activity.finish();
	}
}
