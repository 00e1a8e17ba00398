/*
 * Brings a pending image row in line with its message's send status, then asks the sender adapter
 * to redraw. Video rows always lose their percentage text. SUCCESS hides the progress and status
 * views; FAIL hides progress, shows the status view and shows a toast with a reason. Any other
 * status only triggers the redraw.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.sybetor.welink.R;

class MessageStatusRunnable implements Runnable {
	final ImageMessageSender	adapter	;
	private final EMMessage		message	;
	private final ImageMessageSender.PendingImage	holder	;

	MessageStatusRunnable(ImageMessageSender imageMessageSender,
			EMMessage message, ImageMessageSender.PendingImage holder) {
		adapter = imageMessageSender;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (message.getType() == EMMessage.Type.VIDEO)
			holder.percentageView.setVisibility(View.GONE);
		EMLog.e("msg", "message status : " + message.status);
		if (message.status == EMMessage.Status.SUCCESS) {
			// FILE rows use INVISIBLE, keeping their layout space, while other types use GONE.
			if (message.getType() == EMMessage.Type.FILE
					) {
				holder.progressBar.setVisibility(View.INVISIBLE);
				holder.statusView.setVisibility(View.INVISIBLE);
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.GONE);
			}

		} else if (message.status == EMMessage.Status.FAIL) {
			if (message.getType() == EMMessage.Type.FILE) {
				holder.progressBar.setVisibility(View.INVISIBLE);
			} else {
				holder.progressBar.setVisibility(View.GONE);
			}
			holder.statusView.setVisibility(View.VISIBLE);
			// The error code picks the string appended to the send-failure text, and any code
			// other than these two gets the connection-failure text.
			if (message.getError() == -2001) {
				Toast.makeText(
						adapter.activity,
						adapter.activity.getString(R.string.send_fail)
								+ adapter.activity.getString(R.string.error_send_invalid_content),
						Toast.LENGTH_SHORT).show();
			} else if (message.getError() == -2000) {
				Toast.makeText(
						adapter.activity,
						adapter.activity.getString(R.string.send_fail)
								+ adapter.activity.getString(R.string.error_send_not_in_the_group),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						adapter.activity,
						adapter.activity.getString(R.string.send_fail)
								+ adapter.activity.getString(R.string.connect_failuer_toast),
						Toast.LENGTH_SHORT).show();
			}

		}
		// Runs for every status, so the list is refreshed even when no view changed.
		adapter.notifyDataSetChanged();
	}
}
