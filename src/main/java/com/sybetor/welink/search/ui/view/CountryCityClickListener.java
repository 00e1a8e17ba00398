/*
 * Handles clicks in the third-level city list for international travel and ends the selection. Row
 * 0, the "全" header, appends preCountryName and preCityName joined by "-". Any other row adds the
 * clicked city as well; e.g. "A", "B" and row "C" append "A-B-C".
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.ui.adapter.Area3Adapter;

/**
 * 国际游城市级列表的监听
 */
class CountryCityClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 构造方法
	 * 
	 * @param parentListener 国家级列表的监听
	 * @param itCityAdapter 城市级的adapter
	 * @param builder 存放已选名字的StringBuilder
	 * @param preCountryName 第一级的名字
	 * @param preCityName 第二级的名字
	 */
	CountryCityClickListener(CountryClickListener parentListener, Area3Adapter itCityAdapter,
			StringBuilder builder, String preCountryName, String preCityName) {
		this.parentListener = parentListener;
	this.itCityAdapter = itCityAdapter;
		this.builder = builder;
		this.preCountryName = preCountryName;
		this.preCityName = preCityName;
	}
	final CountryClickListener parentListener;
	private final Area3Adapter itCityAdapter;
	private final StringBuilder builder;
	private final String preCountryName;
	private final String preCityName;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The window is reached through the country listener and its continent listener.
		AreaChooseWindow areaView = parentListener.parentListener.areaView;
		itCityAdapter.setSelectedPosition(position);
		if(position == 0){
			builder.append(preCountryName + "-");
			builder.append(preCityName);
			areaView.areaSelectedListener
					.onAreaSelected(builder.toString());
			areaView.popupWindow.dismiss();
		}else{
			String name = (String) areaView.cityNames.get(position); 
			builder.append(preCountryName + "-");
			builder.append(preCityName + "-");
			builder.append(name);
			areaView.areaSelectedListener
					.onAreaSelected(builder.toString());
					areaView.popupWindow.dismiss();
			// Only this branch empties cityNames; after row 0 the list, header included, stays in
			// place.
			areaView.cityNames.clear();
		}
	}
}
