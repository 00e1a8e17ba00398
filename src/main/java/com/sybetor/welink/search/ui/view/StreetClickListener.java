/*
 * Finishes a selection in the third-level street list opened by DistrictClickListener. Row 0, the
 * "全" header, reports the city and district. Other rows add the street as well, or just the
 * district when the street name is empty. The city prefix is skipped only when the city is the
 * first title and cityNames has exactly one entry.
 */
package com.sybetor.welink.search.ui.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.ui.adapter.Area3Adapter;

class StreetClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 第三级点击监听构造参数
	 * @param parentListener 区级的监听
	 * @param adapter 第三级adapter
	 * @param name 城市名字
	 * @param cityTitles 第一级的名称
	 * @param builder 存放已选名字的StringBuilder对象
	 * @param districtName 第二级名字
	 */
	StreetClickListener(DistrictClickListener parentListener, Area3Adapter adapter,String name,
			String[] cityTitles,StringBuilder builder,String districtName) {
		this.parentListener = parentListener;
		this.adapter = adapter;
		this.name = name;
		this.cityTitles = cityTitles;
		this.builder = builder;
		this.districtName = districtName;
	}
	final DistrictClickListener parentListener;
	private final Area3Adapter adapter;
	private final String name;
	private final String[] cityTitles;
	private final StringBuilder builder;
	private final String districtName;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The window is reached through the district listener and its city listener.
		AreaChooseWindow areaView = parentListener.parentListener.areaView;
		adapter.setSelectedPosition(position);
		if(position == 0){
				// Example: city "A" and district "B" append "A-B"; when the prefix is skipped,
				// only "B" is appended.
				if(!name.equals(cityTitles[0]) || areaView.cityNames.size() != 1)
					builder.append(name+"-");
				builder.append(districtName);
			areaView.areaSelectedListener
					.onAreaSelected(builder.toString());
			areaView.popupWindow.dismiss();
		}else{
			Log.d("", "areaLv3的被点击位置：" + position + "streetNameList:"
					+ areaView.tempNames.size());
			// tempNames is the list DistrictClickListener gave this adapter, so the position
			// indexes it with the header at 0.
			String StreetName = (String) areaView.tempNames.get(position);
			if (!TextUtils.isEmpty(StreetName)) {
				if (!name.equals(cityTitles[0]) || areaView.cityNames.size() != 1)
					builder.append(name + "-");
				builder.append(districtName + "-");
				builder.append(StreetName);
				areaView.areaSelectedListener
						.onAreaSelected(builder.toString());
				areaView.popupWindow.dismiss();
			} else {
				if (!name.equals(cityTitles[0]) || areaView.cityNames.size() != 1)
					builder.append(name + "-");
				builder.append(districtName);
				areaView.areaSelectedListener
						.onAreaSelected(builder.toString());
				areaView.popupWindow.dismiss();
			}
		}
	}
}
