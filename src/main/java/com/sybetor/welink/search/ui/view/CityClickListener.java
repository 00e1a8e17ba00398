/*
 * Handles clicks in the city-level list. Row 0 reports the builder minus its last character. For
 * tags that stop at the city ("省市", "市", "全国省市", "全国市"), any other row reports the city, though
 * the first title is never appended. For other tags the city's areas are loaded into the window,
 * their ids plus a leading "全" header fill areaNames, and the second level shows them with a
 * DistrictClickListener that continues with the same builder and tag.
 */
package com.sybetor.welink.search.ui.view;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.domain.AreaStreets;
import com.sybetor.welink.search.domain.Cities;
import com.sybetor.welink.search.ui.adapter.Area1Adapter;
import com.sybetor.welink.search.ui.adapter.Area2Adapter;

/**
 * popup城市级的点击事件实现
 */
class CityClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 构造方法，城市级列表的点击响应
	 * @param areaView 所属的区域选择视图
	 * @param adapter 城市级的adapter
	 * @param builder 存放已选名字的StringBuilder
	 * @param tag 选择类型
	 * @param cityTitles 第一级的名称
	 */
	CityClickListener(AreaChooseWindow areaView, Area1Adapter adapter,
			StringBuilder builder, String tag,String[] cityTitles) {
		this.areaView = areaView;
		this.adapter = adapter;
		this.builder = builder;
		this.tag = tag;
		this.cityTitles = cityTitles;
	}
	final AreaChooseWindow areaView;
	private final Area1Adapter adapter;
	private final StringBuilder builder;
	private final String tag;
	private final String[] cityTitles;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectedPosition(position);
		// areaNames is emptied on every click, before any branch, so districts of a previously
		// clicked city do not remain in the list.
		if (areaView.areaNames != null) {
			areaView.areaNames.clear();
		}
		if (position == 0) {
			// Example: a builder holding "X-" reports "X"; an empty builder makes substring throw.
			String allCity = builder.toString().substring(0,builder.toString().length()-1);
			areaView.areaSelectedListener
					.onAreaSelected(allCity);
			areaView.popupWindow.dismiss();
		} else {
			String name = (String) areaView.cityNames.get(position);
			if (tag.equals("省市") || tag.equals("市") || tag.equals("全国省市") || tag.equals("全国市")) {
				if(!name.equals(cityTitles[0]))
					builder.append(name);
				areaView.areaSelectedListener
						.onAreaSelected(builder.toString());
				areaView.popupWindow.dismiss();
			} else {
				for(int x = 0;x<areaView.cities.size();x++){
					if(((Cities) areaView.cities.get(x)).getId().equals(name)){
						areaView.areas = ((Cities) areaView.cities.get(x)).getAreaList();
						Log.d("", "市级点击事件中：区集合areaList: "+ areaView.areas.toString());
						for(int p = 0;p<areaView.areas.size();p++){
							areaView.areaNames.add(((AreaStreets) areaView.areas.get(p)).getAreaId());
						}
						// The header goes in after the ids so it lands at index 0, the row
						// DistrictClickListener treats as the whole city.
						areaView.areaNames.add(0,"全"+name);
					}
				}
				Log.d("", "市： "+ name + " , --对应的区areaNameList："+ areaView.areaNames.toString());
				// If no city id matches, the second level is still shown, with an empty list.
				areaView.showLevel2();
				Area2Adapter level2Adapter = new Area2Adapter(areaView.context, areaView.areaNames);
				areaView.level2List.setAdapter(level2Adapter);
				areaView.level2List.setOnItemClickListener(new DistrictClickListener(this,level2Adapter,
						name,cityTitles,builder,tag));
			}
		}
	}
}
