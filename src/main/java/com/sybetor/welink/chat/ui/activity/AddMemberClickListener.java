/*
 * Click handler for the add-member cell of the group member grid: it logs its tag, then either
 * refuses with a short toast when the adapter already holds 200 or more members, or opens
 * SendChatGroupActivity for a result with request code 70 and the group id.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.util.EMLog;

	class AddMemberClickListener
		implements android.view.View.OnClickListener
	{

		public void onClick(View v)
		{
			EMLog.d("GroupDetailsActivity", tag);
			// For example, 199 members opens the picker, while 200 shows the toast.
			if (adapter.members.size() >= 200)
			{
				Toast.makeText(adapter.getContext(), "\u5DF2\u8FBE\u7FA4\u4EBA\u6570\u4E0A\u9650200\u4EBA\uFF0C\u65E0\u6CD5\u518D\u6DFB\u52A0\u7FA4\u6210\u5458", Toast.LENGTH_SHORT).show();
			} else
			{
				adapter.activity.startActivityForResult((new Intent(adapter.activity, SendChatGroupActivity.class)).putExtra("groupid", adapter.activity.groupId), 70);
			}
		}

		final GroupDetailsActivity.GroupDetailsMemberAdapter adapter;
		private final String tag;

		AddMemberClickListener(GroupDetailsActivity.GroupDetailsMemberAdapter adapter, String tag)
		{
			this.adapter = adapter;
			this.tag = tag;
		}
	}
