/*
 * Wraps a click listener so that, after the wrapped listener runs, the popup window it belongs to
 * is dismissed if it is still showing.
 */
package com.sybetor.welink.utils.popup;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

/**
 * 复制的监听的包装类
 */
class CopyClickWrapper implements OnClickListener {

	private final OnClickListener l;
	private final PopupWindow w;

	CopyClickWrapper(OnClickListener l, PopupWindow w) {
		this.l = l;
		this.w = w;
	}

	@Override
	public void onClick(View v) {
		l.onClick(v);
		// The check keeps dismiss from running on a window the wrapped listener has already
		// closed.
		if (w.isShowing()) {
			w.dismiss();
		}
	}
}
