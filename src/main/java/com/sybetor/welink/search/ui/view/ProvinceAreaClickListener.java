/*
 * Finishes a selection in the second-level street list opened by ProvinceClickListener, which
 * passes the clicked area's name in as tag. Row 0 appends the first title and that name joined by
 * "-". Other rows also append the trimmed street; e.g. title "A", tag "B" and row "C" give
 * "A-B-C".
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.ui.adapter.Area2Adapter;

class ProvinceAreaClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 点击事件下一级列表的构造方法
	 */
	ProvinceAreaClickListener(ProvinceClickListener parentListener, Area2Adapter level2Adapter,
			StringBuilder builder,String[] cityTitles,String tag) {
		this.parentListener = parentListener;
		this.level2Adapter = level2Adapter;
		this.builder = builder;
		this.cityTitles = cityTitles;
		this.tag = tag;
	}
	final ProvinceClickListener parentListener;
	private final Area2Adapter level2Adapter;
	private final StringBuilder builder;
	private final String[] cityTitles;
	private final String tag;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		level2Adapter.setSelectedPosition(position);
		// The name is read for row 0 too, where it is the "全" header and goes unused.
		String name = (String) parentListener.areaView.tempNames.get(position);
		if(position == 0){
			builder.append(cityTitles[0] + "-" + tag);
			parentListener.areaView.areaSelectedListener
					.onAreaSelected(builder.toString());
			parentListener.areaView.popupWindow.dismiss();
		}else{
			builder.append(cityTitles[0] + "-" + tag + "-" + name.trim());
			parentListener.areaView.areaSelectedListener
					.onAreaSelected(builder.toString());
			parentListener.areaView.popupWindow.dismiss();
		}
	}
}
