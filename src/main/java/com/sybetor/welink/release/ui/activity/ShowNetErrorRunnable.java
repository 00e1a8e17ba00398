/*
 * Shows a chat connection error for the connection listener. Code -1023 goes to
 * handleAccountRemoved and -1014 to handleConflict. Any other code makes the history fragment's
 * error layout visible, with errorText when a network is present and noNetworkText otherwise.
 */
package com.sybetor.welink.release.ui.activity;

import android.view.View;

import com.easemob.util.NetUtils;
import com.sybetor.welink.WerlinkApplication;

class ShowNetErrorRunnable implements Runnable {

	final MainActivity.ConnectionListener owner;
	private final int code;
	private final String errorText;
	private final String noNetworkText;

	ShowNetErrorRunnable(MainActivity.ConnectionListener owner, int code, String errorText, String noneNetworkText) {
		this.owner = owner;
        this.code = code;
		this.errorText = errorText;
		this.noNetworkText = noneNetworkText;
	}

	@Override
	public void run() {
		// error codes reported by the chat connection
		if (code == -1023)
            owner.activity.handleAccountRemoved();
		else if (code == -1014)
			owner.activity.handleConflict();
		else {
            if (owner.activity.chatHistoryFragment != null) {
                owner.activity.chatHistoryFragment.errorLayout.setVisibility(View.VISIBLE);
                // The network is checked when this runs, not when the error was raised, so the
                // text matches the current state.
                if (NetUtils.hasNetwork(WerlinkApplication.appContext))
                    owner.activity.chatHistoryFragment.connectErrorText.setText(this.errorText);
                else
                    owner.activity.chatHistoryFragment.connectErrorText.setText(this.noNetworkText);
            }
		}
	}
}
