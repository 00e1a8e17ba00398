/*
 * Click listener for the cancel button of the list popup built by showOtherPopup; it dismisses
 * that popup and sets the activity window's alpha back to 1.
 */
package com.sybetor.welink.utils.popup;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

/**
 * 取消按钮关闭弹窗的监听
 */
class PopupCancelClickListener implements OnClickListener {

	private final Activity a;
	private final PopupWindow w;

	PopupCancelClickListener(PopupWindow w, Activity a) {
		this.w = w;
		this.a = a;
	}

	@Override
	public void onClick(View v) {
		PopupUtils.dismissPopup(w, a);
	}
}
