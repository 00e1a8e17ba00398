/*
 * Handles a tap on a row's check button: it toggles the row's select flag, repaints that button
 * directly, adds or removes the user in the member strip, and notifies the selection listener.
 * Ticking is refused once the group would exceed the limit.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.sybetor.welink.R;

/**
 *点击选择按钮监听器
 *
 */
	class GuserCheckListener implements View.OnClickListener {
		final SendChatGroupAdapter adapter;
		private final int position;

		GuserCheckListener(SendChatGroupAdapter sendChatGroupAdapter,int position) {
			adapter =sendChatGroupAdapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (adapter.guests.get(position).select == 0) {
				
				// Selection is refused once existing members plus the members picked so far reach
				// 200.
				if(adapter.selectedUids.size()+adapter.scrollView.getUsers().length>=200){
					// Example: 180 existing member ids plus 20 users already in the strip sum to
					// 200, so the toast shows and nothing changes.
					Toast.makeText(adapter.context, "已达群人数上限200人，无法再添加群成员", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Only the tapped view is repainted here, with no adapter redraw, so getView must
				// draw the same state from the select flag when the row rebinds.
				v.setBackgroundResource(R.drawable.sel_l_yes);
				adapter.guests.get(position).select = 1;
				adapter.scrollView.addMember(adapter.guests.get(position).getUsername(),adapter.guests.get(position).headpath,adapter.guests.get(position).getNick());
				if (adapter.listener != null) {
					adapter.listener.onSelectionChanged();
				}
			} else {
				v.setBackgroundResource(R.drawable.sel_no_grey);
				adapter.guests.get(position).select = 0;
				adapter.scrollView.removeMember(adapter.guests.get(position).getUsername());
				if (adapter.listener != null) {
					adapter.listener.onSelectionChanged();
				}
			}
		}
	}
