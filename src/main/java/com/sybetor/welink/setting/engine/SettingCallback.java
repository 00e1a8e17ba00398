/*
 * Contract a career-tag screen implements to hear tag selection, deselection and refresh requests.
 */
package com.sybetor.welink.setting.engine;

import com.sybetor.welink.setting.ui.view.CareerTypeView;

public interface SettingCallback {
	// 标签被选中时回调
	public void onSelectionChanged(String title, CareerTypeView selectedTag);

	// 标签取消选中时回调
	public void onSelectionCleared(String titleed);

	public void onRefresh();
}
