/*
 * Handles a tap on a city row and returns the chosen area to the caller. It joins the areaName
 * prefix, "市", the key of the selected province's first map entry and the tapped city name. The
 * result goes back as the "area" extra with result code 100, and then the activity closes.
 */
package com.sybetor.welink.map.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

class CityConfirmClickListener implements OnItemClickListener{
	final AreaSelectActivity2 activity;
	
	CityConfirmClickListener(AreaSelectActivity2 activity2) {
		this.activity = activity2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// selectedIndex must already have been set by ProvinceClickListener; only the first entry
		// of that province's map is used.
		Map<String, String[]> tempData = activity.areaData.get(activity.selectedIndex);
		Set<Entry<String, String[]>> areaSet = tempData.entrySet();
		Entry<String, String[]> areaEntry = areaSet.iterator().next();
		
		activity.areaName = activity.areaName+"市"+areaEntry.getKey()+activity.cityNames.get(position);
		Intent intent = new Intent();
		intent.putExtra("area",activity.areaName);
		activity.setResult(100, intent);
		activity.finish();		
	}
}
