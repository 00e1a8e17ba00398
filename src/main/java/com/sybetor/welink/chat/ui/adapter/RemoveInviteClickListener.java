/*
 * Deletes an invite row: it removes the message from the adapter's list by position, deletes it
 * from the database by sender, refuses it through the adapter, then refreshes the list.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;

import com.sybetor.welink.chat.data.InviteMessage;

class RemoveInviteClickListener implements View.OnClickListener {
	final InviteMessageAdapter adapter;
	private final InviteMessage msg;
	private final int position;

	RemoveInviteClickListener(InviteMessageAdapter adapter, int position, InviteMessage msg) {
		this.adapter = adapter;
		this.position = position;
		this.msg = msg;
	}

	@Override
	public void onClick(View v) {
		// The position is fixed when the row is bound, so it must still match the list when
		// tapped.
		adapter.messages.remove(position);
		adapter.dao.deleteInvite(msg.getFrom());
		adapter.refuseInvitation(msg.getFrom());
		adapter.notifyDataSetChanged();
	}
}
