/*
 * Closes the area choose window's popup whenever the view it is attached to is clicked, using only
 * the window reference it holds.
 */
package com.sybetor.welink.search.ui.view;

import android.view.View;

/**
 * 关闭菜单点击监听
 */
class PopupCloseListener implements View.OnClickListener {

	final AreaChooseWindow areaView;

	PopupCloseListener(AreaChooseWindow areaView) {
		this.areaView = areaView;
	}

	@Override
	public void onClick(View v) {
		areaView.popupWindow.dismiss();
	}

}
