/*
 * Handles a click in the district list that CityAreaClickListener shows after a city is picked. It
 * marks the row selected, appends the city and district to the shared builder, reports the
 * builder's text to the window's selection callback and closes the popup. The city prefix is
 * skipped only when the city equals the first title and the window's cityNames holds exactly one
 * entry.
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.ui.adapter.Area2Adapter;

import java.util.List;

/**
 * 区级列表的监听
 * 
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 构造方法 区级列表的点击响应
	 * 
	 */
	AreaItemClickListener(CityAreaClickListener parentListener, Area2Adapter itAreaAdapter,List itCityAreaNameList, String preCityName,
			String[] cityTitles,StringBuilder builder) {
		this.parentListener = parentListener;
		this.itAreaAdapter = itAreaAdapter;
		this.itCityAreaNameList = itCityAreaNameList;
		this.preCityName = preCityName;
		this.cityTitles = cityTitles;
		this.builder = builder;
	}
	final CityAreaClickListener parentListener;
	private final Area2Adapter itAreaAdapter;
	private final List itCityAreaNameList;
	private final String preCityName;
	private final String[] cityTitles;
	private final StringBuilder builder;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		itAreaAdapter.setSelectedPosition(position);
		String areaName = (String) itCityAreaNameList.get(position);
		// Example: with preCityName "A" and district "B", "A-B" is appended; when "A" equals
		// cityTitles[0] and cityNames has one entry, only "B" is appended.
		if(!preCityName.equals(cityTitles[0]) || parentListener.areaView.cityNames.size() != 1)
			builder.append(preCityName+"-");
		builder.append(areaName);
		parentListener.areaView.areaSelectedListener
				.onAreaSelected(builder.toString());
		parentListener.areaView.popupWindow.dismiss();
	}
}
