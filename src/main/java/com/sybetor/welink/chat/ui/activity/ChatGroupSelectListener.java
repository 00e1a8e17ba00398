package com.sybetor.welink.chat.ui.activity;

import com.sybetor.welink.chat.ui.widget.MyHorizontalScroll;

/**
 * A head tapped away in the member strip: the friend is unchecked in the picker list.
 */
class ChatGroupSelectListener implements MyHorizontalScroll.ChangeListener {
	final SendChatGroupActivity activity;

	ChatGroupSelectListener(SendChatGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMemberRemoved(String username) {
		// Every entry with that username is cleared, not just the first. A null username matches
		// no entry but still reaches the adapter.
		if (activity.guserList != null) {
			for (SendChatGroupActivity.Guser g : activity.guserList) {
				if (username != null && username.equals(g.getUsername()))
					g.select = 0;
			}
		}
		if (activity.adapter != null)
			activity.adapter.unselect(username);
	}
}
