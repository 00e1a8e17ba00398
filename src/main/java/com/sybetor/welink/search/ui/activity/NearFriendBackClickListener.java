/*
 * Closes the nearby-friend screen when its back control is clicked, by calling finish on
 * NearFriendActivity.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

class  NearFriendBackClickListener implements
	View.OnClickListener {
	final NearFriendActivity nearFriendActivity;

	 NearFriendBackClickListener(NearFriendActivity nearFriendActivity) {
		this.nearFriendActivity=nearFriendActivity;
		}

	@Override
	public void onClick(View v) {
		nearFriendActivity.finish();
	}

	}
