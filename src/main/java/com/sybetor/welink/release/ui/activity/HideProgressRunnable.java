/*
 * Hides the chat history fragment's connection error layout for the connection listener; while the
 * fragment is null nothing happens.
 */
package com.sybetor.welink.release.ui.activity;

import android.view.View;

class HideProgressRunnable implements Runnable {

	final MainActivity.ConnectionListener owner;

	HideProgressRunnable(MainActivity.ConnectionListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        if (owner.activity.chatHistoryFragment != null)
            owner.activity.chatHistoryFragment.errorLayout.setVisibility(View.GONE);
	}
}
