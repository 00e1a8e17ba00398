/*
 * Finishes a selection in the second-level street list opened by AreaListClickListener. Row 0, the
 * "全" header, appends the area name alone. Other rows append the area and the street joined by
 * "-", so area "A" and street "B" give "A-B".
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.ui.adapter.Area2Adapter;

class SubAreaClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 点击事件下一级列表的构造方法
	 */
	SubAreaClickListener(AreaListClickListener parentListener, Area2Adapter level2Adapter,StringBuilder builder,
			String preAreaName) {
		this.parentListener = parentListener;
		this.level2Adapter = level2Adapter;
		this.builder = builder;
		this.preAreaName = preAreaName;
		
	}

	final AreaListClickListener parentListener;
	private final Area2Adapter level2Adapter;
	private final StringBuilder builder;
	private final String preAreaName;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		level2Adapter.setSelectedPosition(position);
		if(position == 0){
			builder.append(preAreaName);
			parentListener.areaView.areaSelectedListener.onAreaSelected(builder
					.toString());
			parentListener.areaView.popupWindow.dismiss();
		}else{
			// A null entry ends the click without reporting or closing the popup.
			if (parentListener.areaView.tempNames.get(position) != null) {
				builder.append(preAreaName + "-");
				builder.append((String) parentListener.areaView.tempNames.get(position));
				parentListener.areaView.areaSelectedListener.onAreaSelected(builder
						.toString());
				parentListener.areaView.popupWindow.dismiss();
			}
		}
	}
}
