/*
 * Sends a tap in the delete popup to the adapter's menu listener as action 16 for this row, and
 * does nothing when no listener is set.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;

class DeleteMenuClickListener implements View.OnClickListener {
	private final int position;
	final DeleteMenuLongClickListener parent;

	DeleteMenuClickListener(DeleteMenuLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (parent.adapter.menuListener != null) {
			parent.adapter.menuListener.onMenuAction(16, position);
		}
	}
}
