/*
 * Handles a tap on a third-level area row. The result is an OK finish carrying "area", or an empty
 * OK finish for row 0 outside the transport options. Otherwise it opens Area_Level4Activity for a
 * result with request code 4.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.view.area2.adapter.Level3Adapter;

class Area3ItemClickListener implements AdapterView.OnItemClickListener {
	final Area_Level3Activity activity;

	Area3ItemClickListener(Area_Level3Activity arg1) {
		this.activity = arg1;
	}

	public void onItemClick(AdapterView opAdapterView, View opView, int opInt,
			long opLong) {
		int position = opInt;
		// Unless options is a transport option, row 0 finishes with an empty result.
		if (position == 0
				&& (!this.activity.options.equals("海运")
						&& !this.activity.options.equals("国内海运")
						&& !this.activity.options.equals("国际海运")
						&& !this.activity.options.equals("陆运")
						&& !this.activity.options.equals("国内陆路")
						&& !this.activity.options.equals("国际陆路")
						&& !this.activity.options.equals("空运")
						&& !this.activity.options.equals("国内空运") &&
				!this.activity.options.equals("河运")))
        {
			Intent tIntent = new Intent();
			this.activity.setResult(Activity.RESULT_OK, tIntent);
			this.activity.finish();
			return;
		}
		// Unlike level 2, the tag is read only after the row-0 exit. Row 0's view therefore does
		// not need a ViewHolder tag here.
		Level3Adapter.ViewHolder holder = (Level3Adapter.ViewHolder) opView
				.getTag();
		this.activity.selectedArea = holder.area.infoString;
		Log.d(this.activity.logTag, "第三级：" + this.activity.selectedArea);
		// Under "省市区" the third level is the deepest, so the name is returned even when the bean
		// has children.
		if (this.activity.options.equals("省市区")) {
			Log.d(this.activity.logTag,
					"尺度：省市区，到此返回二级，第三级：" + this.activity.selectedArea);
			Intent tIntent = new Intent();
			tIntent.putExtra("area", this.activity.selectedArea);
			this.activity.setResult(Activity.RESULT_OK, tIntent);
			this.activity.finish();
		} else if ((holder.area.nextLevelItemBeans == null)
				|| (holder.area.nextLevelItemBeans.isEmpty())) {
			Intent tIntent = new Intent();
			tIntent.putExtra("area", this.activity.selectedArea);
			this.activity.setResult(Activity.RESULT_OK, tIntent);
			this.activity.finish();
		} else {
			// Only non-"省市区" scales whose tapped bean has children reach this branch.
			Intent tIntent = new Intent(this.activity,
					Area_Level4Activity.class);
			tIntent.putExtra("preLevelBean", holder.area);
			tIntent.putExtra("options", this.activity.options);
			tIntent.putExtra("prePagetitle", this.activity.prePageTitle);
			tIntent.putExtra("preLevelName", this.activity.selectedArea);
			this.activity.startActivityForResult(tIntent, 4);
			this.activity.overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		}
	}
}
