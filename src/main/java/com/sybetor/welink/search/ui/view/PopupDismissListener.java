/*
 * Dismisses the area choose window's popup on a click of the attached view, keeping only the
 * window reference it needs for that.
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;

/**
 * PopupWindow关闭的监听实现
 */
class PopupDismissListener implements View.OnClickListener{

	final AreaChooseWindow areaView;

	PopupDismissListener(AreaChooseWindow areaView) {
		this.areaView = areaView;
	}

	@Override
	public void onClick(View v) {
		areaView.popupWindow.dismiss();
	}
	
}
