/*
 * Opens the personal page of a release's author when clicked, passing that author's username to
 * PersonalActivity as the "name" extra. The adapter and release are fixed when the listener is
 * built, and the adapter's activity is used both to build the intent and to start it.
 */
package com.sybetor.welink.attention.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sybetor.welink.attention.domain.AttRelease;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

class PersonalClickListener implements OnClickListener {

	final AttentionInfoActivity.AttentionInfoAdapter adapter;
	private final AttRelease release;

	PersonalClickListener(AttentionInfoActivity.AttentionInfoAdapter attentioninfoadapter, AttRelease attrelease) {
		adapter = attentioninfoadapter;
		release = attrelease;
	}

	@Override
	public void onClick(View v) {
		// opens the personal page of the release's author from the adapter's activity
		Intent intent = new Intent(adapter.activity, PersonalActivity.class);
		intent.putExtra("name", release.getUsername());
		adapter.activity.startActivity(intent);
	}
}
