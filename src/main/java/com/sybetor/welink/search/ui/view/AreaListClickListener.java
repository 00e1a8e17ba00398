/*
 * Handles clicks in the first-level area list of the area choose window. Row 0 reports the
 * builder's text minus its last character. For the tags "省市区" and "市区" any other row reports the
 * builder plus the area name. Otherwise the area's street list is looked up in the window's areas.
 * When a list is found it gets a "全" plus area name header and is shown in the second level, with
 * a SubAreaClickListener that shares this builder; when none is found, the area name itself is
 * reported.
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.sybetor.welink.search.domain.AreaStreets;
import com.sybetor.welink.search.ui.adapter.Area1Adapter;
import com.sybetor.welink.search.ui.adapter.Area2Adapter;

/**
 *  AreaList的点击事件的监听的实现
 */
class AreaListClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 设置AreaList对应的点击事件
	 * @param areaView 所属的区域选择视图
	 * @param lv1Adapter 第一级的adapter
	 * @param builder 存放已选名字的StringBuilder
	 * @param tag 选择类型
	 */
	AreaListClickListener(AreaChooseWindow areaView, Area1Adapter lv1Adapter,StringBuilder builder,String tag) {
		this.areaView = areaView;
		this.lv1Adapter = lv1Adapter;
		this.builder = builder;
		this.tag = tag;
	}
	final AreaChooseWindow areaView;
	private final Area1Adapter lv1Adapter;
	private final StringBuilder builder;
	private final String tag;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		lv1Adapter.setSelectedPosition(position);
		String name = (String) areaView.areaNames.get(position);
		if (position == 0) {
			// Drops the builder's last character, so "X-" becomes "X"; an empty builder makes
			// substring throw.
			String allArea = builder.toString().substring(0,builder.toString().length()-1);
			areaView.areaSelectedListener
					.onAreaSelected(allArea);
			areaView.popupWindow.dismiss();
		}else{
			if(tag.equals("省市区") || tag.equals("市区")){
				builder.append(name);
				areaView.areaSelectedListener.onAreaSelected(builder.toString());
				areaView.popupWindow.dismiss();
			}else{
				// The last matching area wins; with no match, tempNames keeps whatever an earlier
				// click left there.
				for(int p = 0;p<areaView.areas.size();p++){
					if(((AreaStreets) areaView.areas.get(p)).getAreaId().equals(name)){
						areaView.tempNames = ((AreaStreets) areaView.areas.get(p)).getStreetList();
					}
				}
				if(areaView.tempNames != null){
					if(areaView.tempNames.size()>0 && ("全"+name).equals(areaView.tempNames.get(0))){
						// Puts the "全" header at index 0, replacing an earlier header for this
						// area if one is already there.
						areaView.tempNames.remove(0);
					}
					areaView.tempNames.add(0,"全"+name);
					areaView.showLevel2();
					Area2Adapter level2Adapter = new Area2Adapter(areaView.context, areaView.tempNames);
					areaView.level2List.setAdapter(level2Adapter);
					areaView.level2List.setOnItemClickListener(new SubAreaClickListener(this,level2Adapter,builder,name));
				}else{
					// Without a street list the second level is hidden; the popup closes only when
					// name is not null.
					areaView.level2Layout.setVisibility(View.GONE);
					if(name!= null){
						builder.append(name);
						areaView.areaSelectedListener
						.onAreaSelected(builder.toString());
						areaView.popupWindow.dismiss();
					}
				}
			
			}
		}
	}
}
