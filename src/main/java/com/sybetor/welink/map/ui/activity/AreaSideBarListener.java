/*
 * Jumps the area list to the first row of the letter touched on the side bar, and leaves the list
 * where it is when the adapter returns -1 for a letter with no rows.
 */
package com.sybetor.welink.map.ui.activity;

import com.sybetor.welink.map.ui.view.SideBar;

/**
 * 城市列表中的侧边栏触摸监听
 */
class AreaSideBarListener implements SideBar.OnLetterChangedListener {

	final AreaSelectActivity activity;

	AreaSideBarListener(AreaSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * 根据首字符定位列表
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = activity.sortAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			activity.areaListView.setSelection(position);
		}

	}
}
