/*
 * Handles clicks in the continent list for international travel. Row 0 appends its own name to the
 * builder, reports it and closes the popup. Any other row looks up the continent by id and stores
 * its countries in the countries field. It then fills the shared country name list with their ids
 * behind a "全" plus continent header and shows them in the second level with a
 * CountryClickListener.
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.domain.Continent_InternationalTravel;
import com.sybetor.welink.search.domain.Country_InternationalTravel;
import com.sybetor.welink.search.ui.adapter.Area1Adapter;
import com.sybetor.welink.search.ui.adapter.Area2Adapter;

import java.util.List;

/**
 * 国际游洲级列表的监听
 */
class ContinentClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 构造方法
	 * @param areaView 所属的区域选择视图
	 * @param itContinentAdapter 洲级的adapter
	 * @param itCountryNameList 国家名字列表
	 * @param itContinentIds 洲名字列表
	 * @param builder 存放已选名字的StringBuilder
	 */
	ContinentClickListener(AreaChooseWindow areaView, Area1Adapter itContinentAdapter,List itCountryNameList ,
			List itContinentIds,StringBuilder builder) {
		this.areaView = areaView;
		this.itContinentAdapter = itContinentAdapter;
		this.itCountryNameList = itCountryNameList;
		this.itContinentIds = itContinentIds;
		this.builder = builder;
	}
	final AreaChooseWindow areaView;
	private final Area1Adapter itContinentAdapter;
	private final List itCountryNameList;
	private final List itContinentIds;
	private final StringBuilder builder;
	/**
	 * Set by each click on a non-zero row and read by CountryClickListener through its parent
	 * reference, so it holds the countries of the continent last opened here; it is null until
	 * such a click.
	 */
	List<Country_InternationalTravel> countries;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		itContinentAdapter.setSelectedPosition(position);
		// Cleared first, even for row 0, so a new continent's countries replace the earlier ones
		// in the same list object.
		itCountryNameList.clear();
		String name = (String) itContinentIds.get(position);
		if(position != 0){
			for(int ix = 0;ix<areaView.continents.size();ix++){
				if(((Continent_InternationalTravel) areaView.continents.get(ix)).getId().equals(name)){
					countries = ((Continent_InternationalTravel) areaView.continents.get(ix)).getCountryList();
					for(int p = 0;p<countries.size();p++){
						itCountryNameList.add(countries.get(p).getId());
					}
					itCountryNameList.add(0, "全"+name);
				}
			}
			// When no continent id matches, the second level still appears with an empty list.
			areaView.showLevel2();
			Area2Adapter level2Adapter = new Area2Adapter(areaView.context, itCountryNameList);
			areaView.level2List.setAdapter(level2Adapter);
			areaView.level2List.setOnItemClickListener(new CountryClickListener(this,level2Adapter,builder,
				name,itCountryNameList));
		}else{
			builder.append(name);
			areaView.areaSelectedListener.onAreaSelected(builder.toString());
			areaView.popupWindow.dismiss();
		}
	}
}
