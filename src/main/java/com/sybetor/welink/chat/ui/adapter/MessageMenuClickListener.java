/*
 * Maps a tap in the message popup to a menu action for this row: the delete button sends 16 and
 * the copy button sends 1. Other views, or no listener set, do nothing.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;

import com.sybetor.welink.R;

class MessageMenuClickListener implements View.OnClickListener {
	private final int position;
	final MessageLongClickListener parent;

	MessageMenuClickListener(MessageLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (parent.adapter.menuListener != null) {
			if (view.getId() == R.id.bt_delete) {
				parent.adapter.menuListener.onMenuAction(16, position);
			} else if (view.getId() == R.id.bt_copy) {
				parent.adapter.menuListener.onMenuAction(1, position);
			}
		}
	}
}
