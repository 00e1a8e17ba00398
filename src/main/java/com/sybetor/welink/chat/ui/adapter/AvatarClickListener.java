/*
 * Opens the personal page for the tapped avatar's user, passing that row's username as the "name"
 * extra. It requires the adapter's context to be a SendChatGroupActivity, since both the Intent
 * and startActivity go through that cast.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.chat.ui.activity.SendChatGroupActivity;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

/**
 * 点击头像监听
 * 
 */
class AvatarClickListener implements View.OnClickListener {
	final SendChatGroupAdapter adapter;
	/**
	 * The row position captured when getView bound the avatar, so a recycled view gets a new
	 * listener on each bind.
	 */
	private final int position;

	AvatarClickListener(SendChatGroupAdapter sendChatGroupAdapter,int position) {
		super();
		adapter=sendChatGroupAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass((SendChatGroupActivity) adapter.context, PersonalActivity.class);
		intent.putExtra("name", adapter.guests.get(position).getUsername());
		((SendChatGroupActivity) adapter.context).startActivity(intent);

	}
}
