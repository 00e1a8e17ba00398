/*
 * Handles clicks in a city list whose cities carry district lists. The clicked name is matched
 * against the window's cities, and that city's areas are loaded into the window. When the first
 * area has an empty id, the city is treated as having no districts and the selection is reported
 * at once. Otherwise the area ids are copied into the shared name list and shown in the second
 * level, where an AreaItemClickListener finishes the selection with the same builder.
 */
package com.sybetor.welink.search.ui.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.domain.AreaStreets;
import com.sybetor.welink.search.domain.Cities;
import com.sybetor.welink.search.ui.adapter.Area1Adapter;
import com.sybetor.welink.search.ui.adapter.Area2Adapter;

import java.util.List;

/**
 * 市级列表的监听
 */
class CityAreaClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 构造方法 市级列表的点击响应
	 * 
	 * @param areaView 所属的区域选择视图
	 * @param itCityadapter 市级的adapter
	 * @param cityTitles 第一级的名称
	 * @param builder 存放已选名字的StringBuilder
	 * @param itCityAreaNameList 区名字列表
	 */
	CityAreaClickListener(AreaChooseWindow areaView, Area1Adapter itCityadapter,String[] cityTitles ,StringBuilder builder,
			List itCityAreaNameList) {
		this.areaView = areaView;
		this.itCityadapter = itCityadapter;
		this.cityTitles = cityTitles;
		this.builder = builder;
		this.itCityAreaNameList = itCityAreaNameList;
	}

	final AreaChooseWindow areaView;
	private final Area1Adapter itCityadapter;
	private final String[] cityTitles;
	private final StringBuilder builder;
	private final List itCityAreaNameList;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		itCityadapter.setSelectedPosition(position);
		String name = (String) areaView.cityNames.get(position);
		for(int i = 0;i<areaView.cities.size();i++){
			// The last matching city wins; without a match, areas keeps the value from an earlier
			// click.
			if(name.equals(((Cities) areaView.cities.get(i)).getId())){
				areaView.areas = ((Cities) areaView.cities.get(i)).getAreaList();
			}
		}
		// Only the first area's id is checked, and an empty id there means the city has no
		// districts to show; an empty areas list makes get(0) throw.
		if(areaView.areas != null && TextUtils.isEmpty(((AreaStreets) areaView.areas.get(0)).getAreaId())){
			areaView.level2Layout.setVisibility(View.GONE);
			if (!name.equals(cityTitles[0])) {
				builder.append(name);
				areaView.areaSelectedListener
						.onAreaSelected(builder.toString());
			}else{
				// Clicking the first title appends nothing and reports the builder minus its last
				// character, e.g. "X-" becomes "X".
				areaView.areaSelectedListener
				.onAreaSelected(builder.toString().substring(0, builder.toString().length()-1));
			}
			areaView.popupWindow.dismiss();
		}else{
			if (areaView.areas != null && !TextUtils.isEmpty(((AreaStreets) areaView.areas.get(0)).getAreaId())) {
				// The list is cleared and refilled in place, so the adapter and the
				// AreaItemClickListener built below read the same object.
				itCityAreaNameList.clear();
				for(int i = 0;i<areaView.areas.size();i++){
					itCityAreaNameList.add(((AreaStreets) areaView.areas.get(i)).getAreaId());
				}
				Log.d(areaView.logTag, "2省市景区进来了,景区名字："+itCityAreaNameList.toString());
				areaView.showLevel2();
				Area2Adapter itAreaAdapter = new Area2Adapter(areaView.context,itCityAreaNameList);
				areaView.level2List.setAdapter(itAreaAdapter);
				areaView.level2List.setOnItemClickListener(new AreaItemClickListener(this,itAreaAdapter,itCityAreaNameList,name,cityTitles,builder));
			}
		}
	}
}
