/*
 * Finishes a selection from a single street list. The clicked street is read from the list passed
 * in and appended after the upper-level name with a "-". The result is reported to the window's
 * callback and the popup is closed.
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.ui.adapter.Area1Adapter;

import java.util.List;

class SimpleSelectListener implements AdapterView.OnItemClickListener {

	/**
	 * 点击监听构造参数
	 * @param areaView 所属的区域选择视图
	 * @param adapter 列表的adapter
	 * @param streetNameList 列表的名字
	 * @param st 存放已选名字的StringBuilder对象
	 * @param name 上一级名字
	 */
	SimpleSelectListener(AreaChooseWindow areaView, Area1Adapter adapter,
			List streetNameList,StringBuilder st,String name) {
		this.areaView = areaView;
		this.adapter = adapter;
		this.streetNameList = streetNameList;
		this.st = st;
		this.name = name;
	}
	final AreaChooseWindow areaView;
	private final Area1Adapter adapter;
	private final List streetNameList;
	private final StringBuilder st;
	private final String name;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectedPosition(position);
		String clickStreetName = (String) streetNameList.get(position);
		// Example: name "A" and street "B" append "A-B"; row 0 gets no special handling here.
		st.append(name + "-");
		st.append(clickStreetName);
		areaView.areaSelectedListener
		.onAreaSelected(st.toString());
		areaView.popupWindow.dismiss();
	}
}
