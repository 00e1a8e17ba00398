/*
 * Handles a tap on a first-level area row. It copies the tapped bean's infoString into the
 * activity's selectedArea, then picks one of two outcomes. It may finish the activity with an OK
 * result holding "area" and "option". Otherwise it opens Area_Level2Activity for a result with
 * request code 2 and a right-in, left-out transition. The choice depends on whether the tapped
 * bean has children and on the activity's options string.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.view.area2.adapter.Level1Adapter;
import com.sybetor.welink.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class Area1ItemClickListener implements AdapterView.OnItemClickListener {
	final Area_Level1Activity activity;

	Area1ItemClickListener(Area_Level1Activity paramArea_Level1Activity) {
		this.activity = paramArea_Level1Activity;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// The row view's tag must be a Level1Adapter.ViewHolder whose area is set, or the cast or
		// the field read fails.
		Level1Adapter.ViewHolder holder = (Level1Adapter.ViewHolder) paramView
				.getTag();
		this.activity.selectedArea = holder.area.infoString;
		Log.d(this.activity.logTag, "第一级中，选择了：" + this.activity.selectedArea);
		// A leaf entry has nothing deeper to show, so its own name is returned straight away. A
		// null list and an empty list are treated the same.
		if ((holder.area.nextLevelItemBeans == null)
				|| (holder.area.nextLevelItemBeans.isEmpty())) {
			Intent localIntent2 = new Intent();
			localIntent2.putExtra("area", this.activity.selectedArea);
			localIntent2.putExtra("option", this.activity.options);
			this.activity.setResult(Activity.RESULT_OK, localIntent2);
			this.activity.finish();
			return;
		}
		// The child names are collected only for the log line below.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < holder.area.nextLevelItemBeans.size(); i++) {
			names.add(holder.area.nextLevelItemBeans.get(i).infoString);
		}
		LogUtils.logErrorWithTag(activity.logTag, "一级页面中获得的市名集合："
				+ names.toString());
		// This matches an entry whose only child has the same name as itself, such as a one-child
		// entry named X with child X. The duplicate level is then skipped. The list is known to be
		// non-empty here, so get(0) cannot fail.
		if (this.activity.selectedArea.equals(holder.area.nextLevelItemBeans.get(0).infoString)
				&& names.size() == 1) {
			// For these two scales the selection stops at this level, so the name is returned
			// without opening the duplicate child.
			if (this.activity.options.equals("省市")
					|| this.activity.options.equals("全国省市")) {
				Intent localIntent = new Intent();
				localIntent.putExtra("area", this.activity.selectedArea);
				localIntent.putExtra("option", this.activity.options);
				this.activity.setResult(Activity.RESULT_OK, localIntent);
				this.activity.finish();
				return;
			}
			LogUtils.logErrorWithTag(activity.logTag, "测试：直辖市中infoString！="
					+ this.activity.options + ",市级实体类："
					+ holder.area.nextLevelItemBeans.get(0).nextLevelItemBeans);
			// The lone child has no children of its own, so there is no second level to show and
			// the name is returned instead.
			if ((holder.area.nextLevelItemBeans.get(0).nextLevelItemBeans == null)
					|| (holder.area.nextLevelItemBeans.get(0).nextLevelItemBeans
							.isEmpty())) {
				Intent localIntent1 = new Intent();
				localIntent1.putExtra("area", this.activity.selectedArea);
				localIntent1.putExtra("option", this.activity.options);
				this.activity.setResult(Activity.RESULT_OK, localIntent1);
				this.activity.finish();
				return;
			}
			// The second page is handed the lone child rather than the tapped entry, so it lists
			// that child's entries directly.
			Intent gosecondIntent = new Intent(this.activity,
					Area_Level2Activity.class);
			gosecondIntent.putExtra("preLevelBean",
					holder.area.nextLevelItemBeans.get(0));
			gosecondIntent.putExtra("options", this.activity.options);
			gosecondIntent.putExtra("preLevelName",
					this.activity.selectedArea);
			gosecondIntent.putExtra("prePagetitle",
					this.activity.prePageTitle);
			activity.startActivityForResult(gosecondIntent, 2);
			this.activity.overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
			return;
		}

		// This is the general case: the tapped entry has children and is not a same-named single
		// wrapper. Level 2 receives the entry itself.
		Intent gosecondIntent = new Intent(this.activity,
				Area_Level2Activity.class);
		gosecondIntent.putExtra("preLevelBean", holder.area);
		gosecondIntent.putExtra("options", this.activity.options);
		gosecondIntent.putExtra("preLevelName", this.activity.selectedArea);
		gosecondIntent.putExtra("prePagetitle", this.activity.prePageTitle);
		activity.startActivityForResult(gosecondIntent, 2);
		this.activity.overridePendingTransition(R.anim.right_in,
				R.anim.left_out);
	}
}
