/*
 * Used for the delete button of the copy-plus-delete popup: forwards the click to the shared
 * listener, then dismisses the popup if it is still showing.
 */
package com.sybetor.welink.utils.popup;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

/**
 * 删除的监听的包装类
 */
class DeleteClickWrapper implements OnClickListener {

	private final OnClickListener l;
	private final PopupWindow w;

	DeleteClickWrapper(OnClickListener l, PopupWindow w) {
		this.l = l;
		this.w = w;
	}

	@Override
	public void onClick(View v) {
		l.onClick(v);
		if (w.isShowing()) {
			w.dismiss();
		}
	}
}
