/*
 * Handles a tap on a row of the city-type list. A tapped located-city row that shows the failure
 * text starts a new location attempt and refreshes that row in place. Any other tap either
 * finishes with an OK result carrying "area", or opens Area_Level2Activity for a result with
 * request code 9.
 */
package com.sybetor.welink.release.ui.view.area2.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.view.area2.SelectAreaBean;
import com.sybetor.welink.release.ui.view.area2.adapter.PinnedAreaAdapter;
import com.sybetor.welink.utils.JsonResponseUtils;

class CityTypeItemClickListener implements AdapterView.OnItemClickListener {
	final CityTypeActivity activity;

	CityTypeItemClickListener(CityTypeActivity arg1) {
		this.activity = arg1;
	}

	public void onItemClick(AdapterView pAdapterView, View pView, int pInt,
			long pLong) {

		// The tag must be a PinnedAreaAdapter.ItemHolder. selectedArea is taken from it before any
		// branch runs.
		PinnedAreaAdapter.ItemHolder item = (PinnedAreaAdapter.ItemHolder) pView
				.getTag();
		this.activity.selectedArea = item.area.infoString;
		String string = item.area.sortString;
		// A sortString of "定位城市" marks the located-city row. Its displayed name is read from
		// levelItems at the tapped position, which assumes list positions index levelItems
		// directly.
		if (!JsonResponseUtils.isBlank(string)
				&& string.equals("定位城市")) {
			string = ((SelectAreaBean.SelectAreaLevelItemBean) this.activity.levelItems
					.get(pInt)).infoString;
			Log.d(this.activity.logTag, "被定位城市在list中的位置(position):" + pInt
					+ ",定位城市名infoString2：" + string);
			// This literal is the text CityTypeLocateCallback stores when locating fails. A match
			// triggers a retry instead of a selection.
			if (string
					.equals("定位失败，请点击重试或手动选择")) {
				this.activity.locateCity();
				this.activity.setLocatedCityItem(pInt);
				this.activity.adapter.notifyDataSetChanged();
				Log.d(this.activity.logTag, "定位失败，请点击重试或手动选择,(position):"
						+ pInt + ",新定位城市名locatedCity：" + this.activity.locatedCity);
				return;
			}
		}

		// A leaf entry is returned as-is, whatever the option.
		if ((item.area.nextLevelItemBeans == null)
				|| (item.area.nextLevelItemBeans.isEmpty())) {
			Log.d(this.activity.logTag, "没有下级");
			Intent intent1 = new Intent();
			intent1.putExtra("area", this.activity.selectedArea);
			this.activity.setResult(Activity.RESULT_OK, intent1);
			this.activity.finish();
			return;
		}
		// For "市" and "全国市" the city is the deepest level, so an entry with children is still
		// returned rather than opened.
		if ((this.activity.option.equals("市"))
				|| (this.activity.option.equals("全国市"))) {
			Log.d(this.activity.logTag, "尺度为：" + this.activity.option);
			Intent intent1 = new Intent();
			intent1.putExtra("area", this.activity.selectedArea);
			this.activity.setResult(Activity.RESULT_OK, intent1);
			this.activity.finish();
			return;
		}

		Log.d(this.activity.logTag, "城市类型界面，跳二级");
		Intent localIntent2 = new Intent(this.activity,
				Area_Level2Activity.class);
		localIntent2.putExtra("preLevelBean", item.area);
		localIntent2.putExtra("options", this.activity.option);
		localIntent2.putExtra("preLevelName", this.activity.selectedArea);
		localIntent2.putExtra("prePagetitle", this.activity.prePageTitle);
		activity.startActivityForResult(localIntent2, 9);
		this.activity.overridePendingTransition(R.anim.right_in,
				R.anim.left_out);
	}
}
