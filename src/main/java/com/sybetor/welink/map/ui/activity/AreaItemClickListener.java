/*
 * Handles taps in the area list. When the activity is choosing a city, it turns the tapped row
 * into a city name, returns it with the 市 suffix as the "area" extra, and closes the activity; in
 * any other mode taps are ignored.
 */
package com.sybetor.welink.map.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.map.dodata.SortModel;

class AreaItemClickListener implements AdapterView.OnItemClickListener {

	final AreaSelectActivity activity;

	AreaItemClickListener(AreaSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.chooseCity) {
			Intent intent = new Intent();
			// 传递在城市列表中选择的城市：前4项取自cities，其余取自排序列表
			if (position < 4) {
				activity.selectedArea = activity.cities[position];
			} else {
				// Position 4 maps to sortModels index 0, so a tap on row 6 reads the third sorted
				// entry.
				activity.selectedArea = ((SortModel) activity.sortModels.get(position - 4))
						.getName();
			}
			intent.putExtra("area", activity.selectedArea + "市");
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
