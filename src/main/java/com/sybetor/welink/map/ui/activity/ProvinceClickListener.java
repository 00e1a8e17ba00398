/*
 * Handles a tap on a province row. It records the index that CityConfirmClickListener later reads,
 * marks only that row checked in checkedStates, rebuilds cityNames from the first entry's city
 * array, sets fullArea, and refreshes both adapters.
 */
package com.sybetor.welink.map.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

class ProvinceClickListener implements OnItemClickListener{
	final AreaSelectActivity2 activity;
	
	ProvinceClickListener(AreaSelectActivity2 activity2) {
		this.activity = activity2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectedIndex = position;
		// cityNames stays null unless the tapped position is already a key in checkedStates.
		activity.cityNames = null;
		Map<String, String[]> tempData = activity.areaData.get(position);
		Set<Entry<String, String[]>> areaSet = tempData.entrySet();
		Entry<String, String[]> areaEntry = areaSet.iterator().next();
		Set<Integer> checkedStateSet = activity.checkedStates.keySet();
		// Only keys already present in checkedStates are updated; no entry is added for a new
		// position.
		for(int temp : checkedStateSet){
			if(temp!=position){
				activity.checkedStates.put(temp, false);
			}else{
				activity.checkedStates.put(temp, true);
				activity.cityNames = new ArrayList<String>();
				String[] cities = areaEntry.getValue();
				// A null city array leaves cityNames as an empty list, but fullArea is still set
				// the same way.
				if(cities!=null){
					for(int i=0;i<cities.length;i++){
						activity.cityNames.add(cities[i]);
					}
					activity.fullArea = activity.areaName+"市"+areaEntry.getKey();
				}else{
					
					activity.fullArea = activity.areaName+"市"+areaEntry.getKey();
				}
				
				
			}
		}
		// Both adapters are refreshed, so the check marks and the city list update together.
		activity.provinceAdapter.notifyDataSetChanged();
		activity.cityAdapter.notifyDataSetChanged();	
	}		
}
