package com.sybetor.welink.chat.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sybetor.welink.R;
import com.sybetor.welink.utils.DialogUtils;

/**
 * Result of SendAddContactTask on the UI thread: a sent request is stored as a waiting invitation
 * and the screen closes; a failure is shown.
 */
class SendAddContactHandler extends Handler {
	final SendAddContactMsgActivity activity;

	SendAddContactHandler(SendAddContactMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed first, whatever the outcome.
		DialogUtils.dismissProgressDialog();
		// Only 1 means sent; any other value is shown as a failure.
		if (msg.what == 1) {
			activity.saveInviteMessage();
			Toast.makeText(activity, activity.getString(R.string.send_successful), Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			// String.valueOf of a null would print "null"; a null error becomes an empty suffix
			// instead.
			String error = msg.obj == null ? "" : String.valueOf(msg.obj);
			Toast.makeText(activity, activity.getString(R.string.Request_add_buddy_failure) + error,
					Toast.LENGTH_SHORT).show();
		}
	}
}
