/*
 * Opens PersonalActivity for the avatar tapped in a NearFriendsAdapter row, using that adapter's
 * context.
 */
package com.sybetor.welink.search.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.setting.ui.activity.PersonalActivity;

class PersonalClickListener implements View.OnClickListener {

	final NearFriendsAdapter adapter;

	PersonalClickListener(NearFriendsAdapter nearfriendsadapter) {
		adapter = nearfriendsadapter;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the uid set by NearFriendsAdapter.bindView, and it is sent under the
		// "name" extra.
		String towUid = v.getTag().toString();
		Intent intent = new Intent(adapter.context, PersonalActivity.class);
		intent.putExtra("name", towUid);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}

}
