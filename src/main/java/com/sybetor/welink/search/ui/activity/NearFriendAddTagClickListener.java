/*
 * Opens the tag selection screen from the add-tag control of the nearby-friend screen, showing a
 * toast first. It then hides showAddTagView after asking for that screen to start.
 */
package com.sybetor.welink.search.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sybetor.welink.setting.ui.activity.SelectTagActivity;

class  NearFriendAddTagClickListener implements View.OnClickListener {
	final NearFriendActivity nearFriendActivity;

	 NearFriendAddTagClickListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}

	@Override
	public void onClick(View v) {
		Toast.makeText(nearFriendActivity.getApplicationContext(), "点击添加标签", Toast.LENGTH_LONG).show();
		
		Intent intent = new Intent(nearFriendActivity, SelectTagActivity.class);
		nearFriendActivity.startActivity(intent);
		nearFriendActivity.showAddTagView.setVisibility(View.GONE);
		
	}
}
