/*
 * Opens the share details screen for the share bound to this row when its details control is
 * tapped. The adapter supplies the activity that launches the screen.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.share.domain.Share;

class MyShareDetailsClickListener implements View.OnClickListener {

	private final Share share;
	final MyShareActivity.ShareListAdapter adapter;

	MyShareDetailsClickListener(MyShareActivity.ShareListAdapter adapter, Share share) {
		this.adapter = adapter;
		this.share = share;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				ShareDetailsActivity.class);
		// The id goes in as its decimal text (for example 42 becomes "42"), so the extra is stored
		// as a String, not a number.
		intent.putExtra("shareId",
				new StringBuilder(String.valueOf(share.getShareId()))
						.toString());
		adapter.activity.startActivity(intent);
	}

}
