/*
 * Handles a tap on a second-level area row. Depending on the row position, the options scale and
 * whether the tapped bean has children, it either finishes with an OK result or opens
 * Area_Level3Activity for a result with request code 3. Results from this page carry only an
 * "area" extra, and no "option".
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.view.area2.adapter.Level2Adapter;

class Area2ItemClickListener implements AdapterView.OnItemClickListener {
	final Area_Level2Activity activity;

	Area2ItemClickListener(Area_Level2Activity arg1) {
		this.activity = arg1;
	}

	public void onItemClick(AdapterView opAdapterView, View opView, int opInt,
			long opLong) {
		// The tag is read and selectedArea is updated before the row-0 check, so even row 0 needs
		// a Level2Adapter.ViewHolder tag.
		Level2Adapter.ViewHolder holder = (Level2Adapter.ViewHolder) opView
				.getTag();
		this.activity.selectedArea = holder.area.infoString;
		Log.d(this.activity.logTag, "第二级：" + this.activity.selectedArea);
		// Row 0 finishes the page with an intent with no "area", except for the transport scopes
		// listed here, whose row 0 is a real entry handled like the others below.
		if (opInt == 0) {
			if (!this.activity.options.equals("海运")
					&& !this.activity.options.equals("国内海运")
					&& !this.activity.options.equals("国际海运")
					&& !this.activity.options.equals("陆运")
					&& !this.activity.options.equals("国内陆路")
					&& !this.activity.options.equals("国际陆路")
					&& !this.activity.options.equals("空运")
					&& !this.activity.options.equals("国内空运")
					&& !this.activity.options.equals("河运")) {
				Intent tIntent = new Intent();
				this.activity.setResult(Activity.RESULT_OK, tIntent);
				this.activity.finish();
				return;
			}
		}
		// Scales other than "省市", "全国省市" and "市区" may go deeper. A leaf returns its name, and an
		// entry with children opens level 3.
		if (!this.activity.options.equals("省市")
				&& !this.activity.options.equals("全国省市")
				&& !this.activity.options.equals("市区")) {
			if ((holder.area.nextLevelItemBeans == null)
					|| (holder.area.nextLevelItemBeans.isEmpty())) {
				Intent tIntent = new Intent();
				tIntent.putExtra("area", this.activity.selectedArea);
				this.activity.setResult(Activity.RESULT_OK, tIntent);
				this.activity.finish();
			} else {
				// Level 3 receives the tapped bean plus the options and title, so it can build its
				// list and apply the same scale rules.
				Intent tIntent = new Intent(this.activity,
						Area_Level3Activity.class);
				tIntent.putExtra("preLevelBean", holder.area);
				tIntent.putExtra("options", this.activity.options);
				tIntent.putExtra("prePagetitle", this.activity.prePageTitle);
				tIntent.putExtra("preLevelName", this.activity.selectedArea);
				this.activity.startActivityForResult(tIntent, 3);
				this.activity.overridePendingTransition(R.anim.right_in,
						R.anim.left_out);
			}
		} else {
			// For these three scales the second level is the last one. Any tapped row returns its
			// name, even if it has children. For example, under "省市", tapping a city that has
			// districts still returns the city.
			Log.d(this.activity.logTag,
					"尺度：" + this.activity.options + "，到此返回一级，第二级："
							+ this.activity.selectedArea);
			Intent tIntent = new Intent();
			tIntent.putExtra("area", this.activity.selectedArea);
			this.activity.setResult(Activity.RESULT_OK, tIntent);
			this.activity.finish();
		}
	}
}
