package com.sybetor.welink.chat.ui.activity;

import com.sybetor.welink.chat.data.AddGroupUserEntity;
import com.sybetor.welink.chat.ui.widget.MyHorizontalScroll;

/**
 * A head tapped away in the member strip: the user is unchecked in the list.
 */
class GroupUserSelectListener implements MyHorizontalScroll.ChangeListener {
	final NewGroupChatActivity activity;

	GroupUserSelectListener(NewGroupChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMemberRemoved(String username) {
		if (activity.users != null) {
			for (AddGroupUserEntity u : activity.users) {
				// Every entry with that id is unchecked; a null username unchecks none.
				if (username != null && username.equals(u.getId()))
					u.setIsSelect(0);
			}
		}
		// Redraws so the checkboxes match the member strip.
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}
}
