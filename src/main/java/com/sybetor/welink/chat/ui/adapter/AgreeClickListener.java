/*
 * Sends a tap on an invite row's button to the adapter's acceptInvitation, with that row's button
 * and message, so the result is shown on the same button.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;

import com.sybetor.welink.chat.data.InviteMessage;

class AgreeClickListener implements View.OnClickListener {
	final InviteMessageAdapter adapter;
	private final InviteMessageAdapter.InviteViewHolder holder;
	private final InviteMessage msg;

	AgreeClickListener(InviteMessageAdapter adapter, InviteMessageAdapter.InviteViewHolder holder, InviteMessage msg) {
		this.adapter = adapter;
		this.holder = holder;
		this.msg = msg;
	}

	@Override
	public void onClick(View v) {
		adapter.acceptInvitation(holder.actionButton, msg);
	}
}
