/*
 * Sends action 16 with this row's position to the adapter's menu listener if one is set, without
 * checking which view in the popup was tapped.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;

class RecallMenuClickListener implements View.OnClickListener {
	private final int position;
	final RecallMenuLongClickListener parent;

	RecallMenuClickListener(RecallMenuLongClickListener parent, int position) {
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
