/*
 * Handles clicks in a first-level area list whose prefix is the first title. Row 0 reports that
 * title alone, and for "省市区" and "市区" any other row reports title-area. Otherwise the area's
 * street list is looked up in the window's areas. An empty or missing list reports title-area,
 * while a non-empty one gets a "全" plus area header and is shown in the second level with a
 * ProvinceAreaClickListener.
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.domain.AreaStreets;
import com.sybetor.welink.search.ui.adapter.Area1Adapter;
import com.sybetor.welink.search.ui.adapter.Area2Adapter;

class ProvinceClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 列表点击监听的构造器
	 * @param areaView 所属的区域选择视图
	 * @param adapter 列表的adapter
	 * @param builder 存放已选名字的StringBuilder
	 * @param cityTitles 第一级的名称
	 * @param tag 选择类型
	 */
	ProvinceClickListener(AreaChooseWindow areaView,
			Area1Adapter adapter,StringBuilder builder,
			String[] cityTitles,String tag) {
		this.areaView = areaView;
		this.adapter = adapter;
		this.builder = builder;
		this.cityTitles = cityTitles;
		this.tag = tag;
	}
	final AreaChooseWindow areaView;
	private final Area1Adapter adapter;
	private final StringBuilder builder;
	private final String[] cityTitles;
	private final String tag;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectedPosition(position);
		String name = (String) areaView.areaNames.get(position);
		if (position == 0) {
			builder.append(cityTitles[0]);
			areaView.areaSelectedListener
					.onAreaSelected(builder.toString());
			areaView.popupWindow.dismiss();
		}else{
			if(tag.equals("省市区") || tag.equals("市区")){
				builder.append(cityTitles[0] + "-" + name);
				areaView.areaSelectedListener.onAreaSelected(builder.toString());
				areaView.popupWindow.dismiss();
			}else{
				// Drops the header that an earlier open left at index 0 of tempNames before
				// another area's streets are fetched.
				if(areaView.tempNames != null && areaView.tempNames.size()>0)
					areaView.tempNames.remove(0);
				// The last match wins; with no match, tempNames keeps its trimmed earlier value.
				for(int p = 0;p<areaView.areas.size();p++){
					if(name.equals(((AreaStreets) areaView.areas.get(p)).getAreaId())){
						areaView.tempNames = ((AreaStreets) areaView.areas.get(p)).getStreetList();
					}
				}
				if(areaView.tempNames==null || areaView.tempNames.size()==0){
					builder.append(cityTitles[0] + "-" + name);
					areaView.areaSelectedListener
					.onAreaSelected(builder.toString());
					areaView.popupWindow.dismiss();
				}else{
					areaView.tempNames.add(0, "全"+name);
					areaView.showLevel2();
					Area2Adapter level2Adapter = new Area2Adapter(areaView.context, areaView.tempNames);
					areaView.level2List.setAdapter(level2Adapter);
					// The area name is handed over in the tag slot, which
					// ProvinceAreaClickListener places between the title and the street.
					areaView.level2List.setOnItemClickListener(new ProvinceAreaClickListener(this,level2Adapter,builder,cityTitles,name));
				}
			
			}
		}
	}
}
