/*
 * Opens PersonalActivity for the user found on the add-contact screen when the view is clicked,
 * passing that search result's searchuid under the "name" extra.
 */
package com.sybetor.welink.chat.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.setting.ui.activity.PersonalActivity;

	class AddContactClickListener
		implements android.view.View.OnClickListener
	{

		public void onClick(View v)
		{
			Intent intent = new Intent(activity, PersonalActivity.class);
			intent.putExtra("name", activity.searchUser.searchuid);
			activity.startActivity(intent);
		}

		final AddContactActivity activity;

		AddContactClickListener(AddContactActivity activity)
		{
			this.activity = activity;
		}
	}
