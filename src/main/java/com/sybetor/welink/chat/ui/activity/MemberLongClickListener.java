/*
 * Click handler that logs its tag, switches the member adapter into delete mode and redraws it;
 * GroupDetailsTouchListener turns the mode off again on the next press.
 */
package com.sybetor.welink.chat.ui.activity;

import android.view.View;

import com.easemob.util.EMLog;

	class MemberLongClickListener implements android.view.View.OnClickListener 
	{

		public void onClick(View v)
		{
			EMLog.d("GroupDetailsActivity", tag);
			adapter.deleteMode = true;
			adapter.notifyDataSetChanged();
		}

		final GroupDetailsActivity.GroupDetailsMemberAdapter adapter;
		private final String tag;

		MemberLongClickListener(GroupDetailsActivity.GroupDetailsMemberAdapter adapter, String tag)
		{
			this.adapter = adapter;
			this.tag = tag;
		}
	}
