/*
 * Routes taps on the profile menu list to other screens, passing the profile's target user id as
 * the extra.
 */
package com.sybetor.welink.setting.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

	class PersonalItemClickListener implements AdapterView.OnItemClickListener {
		final PersonalActivity.PersonalClickListener personalHolder;
		/**
		 * 点击跳到修改备注和举报的页面
		 */
		PersonalItemClickListener(PersonalActivity.PersonalClickListener listener) {
			personalHolder = listener;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 opens the remark editor for a result with request code 21, with the id under
			// "suid"; row 1 opens the report screen with the id under "name"; other rows do
			// nothing.
			switch (position) {
			case 0:
				Intent changeNoteIntent = new Intent(personalHolder.activity, ChangeNoteActivity.class);
				changeNoteIntent.putExtra("suid", personalHolder.activity.targetUserId);
				personalHolder.activity.startActivityForResult(changeNoteIntent, 21);
				break;

			case 1:
				Intent reportIntent = new Intent(personalHolder.activity, ReportActivity.class);
				reportIntent.putExtra("name", personalHolder.activity.targetUserId);
				personalHolder.activity.startActivity(reportIntent);
				break;
			default:
				break;
			}
		}
	}
