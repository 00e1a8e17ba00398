/*
 * On a long press, opens the copy/delete popup in mode 16 and sends its taps to
 * RecallMenuClickListener for this row. Returning true consumes the event.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.sybetor.welink.utils.popup.PopupUtils;

class RecallMenuLongClickListener implements View.OnLongClickListener {
	final ImageMessageSender adapter;
	private final int position;

	RecallMenuLongClickListener(ImageMessageSender adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		PopupWindow popupWindow = PopupUtils.createCopyDeletePopup(adapter.activity, 16, new RecallMenuClickListener(this, position));
		popupWindow.showAsDropDown(v, (v.getWidth() - popupWindow.getWidth()) / 2,
				-(v.getHeight() + popupWindow.getHeight()));
		return true;
	}
}
