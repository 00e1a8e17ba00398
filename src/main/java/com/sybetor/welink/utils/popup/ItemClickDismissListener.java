/*
 * Forwards an item click from a list or grid to the caller's listener, then closes the popup and
 * restores the activity window's full opacity through PopupUtils.dismissPopup.
 */
package com.sybetor.welink.utils.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;

/**
 * item点击监听的包装类，调用原监听后关闭弹窗
 */
class ItemClickDismissListener implements OnItemClickListener {

	private final OnItemClickListener l;
	private final PopupWindow w;
	private final Activity a;

	ItemClickDismissListener(OnItemClickListener l, PopupWindow w, Activity a) {
		this.l = l;
		this.w = w;
		this.a = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		l.onItemClick(parent, view, position, id);
		// Runs after the caller's listener, so the caller handles the item before the popup
		// closes.
		PopupUtils.dismissPopup(w, a);
	}
}
