/*
 * Dispatches MainActivity messages by what; other values are ignored. 1 shows the title red point,
 * 0 hides it, and 666 calls searchUserForInvite with obj as an InviteMessage and arg1.
 */
package com.sybetor.welink.release.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sybetor.welink.chat.data.InviteMessage;

class MainHandler extends Handler {

	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// INVISIBLE, not GONE, keeps the red point's space in the layout.
		if (msg.what == 1)
			activity.titleAddRedPoint.setVisibility(View.VISIBLE);
		else if (msg.what == 0)
			activity.titleAddRedPoint.setVisibility(View.INVISIBLE);
		else if (msg.what == 666)
			activity.searchUserForInvite((InviteMessage) msg.obj, msg.arg1);
	}
}
