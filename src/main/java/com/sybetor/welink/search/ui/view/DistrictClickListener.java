/*
 * Handles clicks in the district list opened by CityClickListener. Row 0 reports the city, or the
 * builder minus its last character when the city is the first title. For the tags "省市区" and "市区" a
 * district ends the selection. For other tags the district's street list is looked up in the
 * window's areas and shown in the third level with a "全" header and a StreetClickListener. When
 * the district has no street list, the district is reported directly.
 */
package com.sybetor.welink.search.ui.view;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.domain.AreaStreets;
import com.sybetor.welink.search.ui.adapter.Area2Adapter;
import com.sybetor.welink.search.ui.adapter.Area3Adapter;

class DistrictClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 区级列表点击监听的构造方法
	 * parentListener 城市级的监听
	 * level2Adapter 第二级的adapter
	 * name 城市的名字
	 * cityTitles 第一级的名称
	 * builder 存放已选名字的字符串信息
	 * tag 选择类型
	 */
	DistrictClickListener(CityClickListener parentListener, final Area2Adapter level2Adapter,String name,
			String[] cityTitles, StringBuilder builder,String tag) {
		this.parentListener = parentListener;
		this.level2Adapter = level2Adapter;
		this.name = name;
		this.cityTitles = cityTitles;
		this.builder = builder;
		this.tag = tag;
	}
	final CityClickListener parentListener;
	private final Area2Adapter level2Adapter;
	private final String name;
	private final String[] cityTitles;
	private final StringBuilder builder;
	private final String tag;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AreaChooseWindow areaView = parentListener.areaView;
		level2Adapter.setSelectedPosition(position);
		if(position == 0){
			if (!name.equals(cityTitles[0])) {
				builder.append(name);
				areaView.areaSelectedListener
						.onAreaSelected(builder.toString());
				areaView.popupWindow.dismiss();
			} else {
				// Example: a builder holding "X-" reports "X"; an empty builder makes substring
				// throw.
				String allCity = builder.toString().substring(0,builder.toString().length()-1);
				areaView.areaSelectedListener
						.onAreaSelected(allCity);
				areaView.popupWindow.dismiss();
			}
		}else{
			String districtName = null;
			districtName = (String) areaView.areaNames.get(position);
			if (tag.equals("省市区") || tag.equals("市区")) {
				// The city prefix is left out only when the city is the first title and cityNames
				// holds exactly one entry; e.g. city "A" and district "B" append "A-B", otherwise
				// just "B".
				if (name.equals(cityTitles[0]) && areaView.cityNames.size() == 1) {
					;
				} else {
					builder.append(name + "-");
				}
				builder.append(districtName);
				areaView.areaSelectedListener
						.onAreaSelected(builder.toString());
				areaView.popupWindow.dismiss();
			} else {
				// Drops index 0 of tempNames, where the header added below on an earlier open
				// sits, before another district's list is fetched.
				if(areaView.tempNames != null && areaView.tempNames.size()>0){
					Log.d(areaView.logTag, "省-市区商圈：商圈列表第0个元素："+(String) areaView.tempNames.get(0));
					areaView.tempNames.remove(0);
				}
				// The last match wins; with no match, tempNames keeps its earlier value.
				for(int i = 0;i<areaView.areas.size();i++){
					if(districtName.equals(((AreaStreets) areaView.areas.get(i)).getAreaId())){
						areaView.tempNames = ((AreaStreets) areaView.areas.get(i)).getStreetList();
					}
				}
					if (areaView.tempNames != null) {
						areaView.tempNames.add(0, "全"+districtName);
						areaView.showLevel3();
						Area3Adapter levelAdapter3 = new Area3Adapter(areaView.context, areaView.tempNames);
						areaView.level3List.setAdapter(levelAdapter3);
						areaView.level3List.setOnItemClickListener(new StreetClickListener(this,levelAdapter3,name,cityTitles,builder,districtName));
					} else {
						// Without streets the third level is hidden and the district is reported;
						// the popup closes even when districtName is null.
						areaView.level3Layout.setVisibility(View.GONE);
						if (districtName != null) {
							if (!name.equals(cityTitles[0]) || areaView.cityNames.size() != 1)
								builder.append(name + "-");
							builder.append(districtName);
							areaView.areaSelectedListener
									.onAreaSelected(builder.toString());
						}
						areaView.popupWindow.dismiss();
					}
			}
		}
	}

}
