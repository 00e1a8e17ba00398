/*
 * On a long press, opens the copy/delete popup in mode 17 and sends its taps to
 * MessageMenuClickListener for this row. Returning true consumes the event.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.sybetor.welink.utils.popup.PopupUtils;

class MessageLongClickListener implements View.OnLongClickListener {
	private final int position;
	final ImageMessageSender adapter;

	MessageLongClickListener(ImageMessageSender adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		PopupWindow popupWindow = PopupUtils.createCopyDeletePopup(adapter.activity, 17, new MessageMenuClickListener(this, position));
		// For a 200x80 view and a 120x60 popup the offset is (40, -140), so the popup is centred
		// just above the view.
		popupWindow.showAsDropDown(v, (v.getWidth() - popupWindow.getWidth()) / 2,
				-(v.getHeight() + popupWindow.getHeight()));
		return true;
	}
}
