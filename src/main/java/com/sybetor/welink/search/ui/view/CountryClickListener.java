/*
 * Handles clicks in the country list for international travel. Row 0 reports the name passed in as
 * preCountryName. Any other row finds the country among the parent's countries and puts a copy of
 * its city list, with a "全" plus country header, into the window's cityNames. It then shows that
 * list in the third level with a CountryCityClickListener. When cityNames is null, the country is
 * reported as preCountryName-country instead.
 */
package com.sybetor.welink.search.ui.view;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.ui.adapter.Area2Adapter;
import com.sybetor.welink.search.ui.adapter.Area3Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 国际游国家级列表的监听
 */
class CountryClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 构造方法
	 * 
	 * @param parentListener 洲级列表的监听
	 * @param itCountryAdapter 国家级的adapter
	 * @param builder 存放已选名字的StringBuilder
	 * @param preCountryName 上一级的名字
	 * @param itCountryIds 国家名字列表
	 */
	CountryClickListener(ContinentClickListener parentListener, Area2Adapter itCountryAdapter,
			StringBuilder builder, String preCountryName,List itCountryIds) {
		this.parentListener = parentListener;
		this.itCountryAdapter = itCountryAdapter;
		this.builder = builder;
		this.preCountryName = preCountryName;
		this.itCountryIds = itCountryIds;
	}
	

	final ContinentClickListener parentListener;
	private final Area2Adapter itCountryAdapter;
	private final StringBuilder builder;
	private final String preCountryName;
	private final List itCountryIds;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AreaChooseWindow areaView = parentListener.areaView;
		// Before another country is opened, the header that an earlier click left at index 0 of
		// cityNames is dropped; row 0 leaves the list as is.
		if(position!= 0 && areaView.cityNames.size()>0){
			Log.d(areaView.logTag, "itCityNameList.size():"+areaView.cityNames.size()+"第0个元素："+(String) areaView.cityNames.get(0));
			areaView.cityNames.remove(0);
		}
		itCountryAdapter.setSelectedPosition(position);
		if(position!= 0){
			// itCountryIds is the list ContinentClickListener filled, so index 0 is the "全" header
			// and real countries start at 1.
			String name = (String) itCountryIds.get(position);
			// parentListener.countries holds the countries of the continent last clicked; the last
			// id match wins.
			for(int i = 0;i<parentListener.countries.size();i++){
				// A copy of the country's city list is used, so the header and a later clear leave
				// that country's list as parsed.
				if(name.equals(parentListener.countries.get(i).getId())){
					areaView.cityNames = new ArrayList<String>(parentListener.countries.get(i).getCityList());
					Log.d(areaView.logTag, "国际游--城市列表："+areaView.cityNames.toString());
					areaView.cityNames.add(0,"全"+name);
				}
			}
			if(areaView.cityNames != null){
				areaView.showLevel3();
				Area3Adapter itCityAdapter = new Area3Adapter(areaView.context,
						areaView.cityNames);
				areaView.level3List.setAdapter(itCityAdapter);
				areaView.level3List.setOnItemClickListener(new CountryCityClickListener(this,itCityAdapter,builder,preCountryName,name));
			}else{
				areaView.level3Layout.setVisibility(View.GONE);
				// Example: preCountryName "A" and country "B" append "A-B".
				builder.append(preCountryName + "-");
				builder.append(name);
				areaView.areaSelectedListener
						.onAreaSelected(builder.toString());
				areaView.popupWindow.dismiss();
				areaView.cityNames.clear();
			}
		}else{
			builder.append(preCountryName);
			areaView.areaSelectedListener
					.onAreaSelected(builder.toString());
			areaView.popupWindow.dismiss();
		}
	}

}
