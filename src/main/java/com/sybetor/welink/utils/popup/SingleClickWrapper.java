/*
 * Wraps the listener of a copy-only or delete-only popup: forwards the click, then dismisses the
 * window if it is still showing.
 */
package com.sybetor.welink.utils.popup;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

/**
 * 仅复制或仅删除的监听的包装类
 */
class SingleClickWrapper implements OnClickListener {

	private final OnClickListener l;
	private final PopupWindow w;

	SingleClickWrapper(OnClickListener l, PopupWindow w) {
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
