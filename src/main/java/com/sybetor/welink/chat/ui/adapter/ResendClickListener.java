/*
 * Click listener that asks for confirmation before resending. It opens the dialog activity with a
 * message, a title, a cancel flag and the row position, and starts it for a result so the activity
 * learns which row to resend.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.sybetor.welink.R;
import com.sybetor.welink.chat.ui.activity.AlertDialog;

class ResendClickListener implements View.OnClickListener {
	final ImageMessageSender	adapter	;
	private final int			position;
	private final EMMessage		message	;

	ResendClickListener(ImageMessageSender imageMessageSender, int position,
			EMMessage message) {
		adapter = imageMessageSender;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, AlertDialog.class);
		intent.putExtra("msg",
				adapter.activity.getString(R.string.confirm_resend));
		intent.putExtra("title",
				adapter.activity.getString(R.string.resend));
		intent.putExtra("cancel", true);
		intent.putExtra("position", position);
		// The request code is chosen by message type so the result handler can tell the types
		// apart. A type not listed here starts nothing.
		if (message.getType() == EMMessage.Type.TXT)
			adapter.activity.startActivityForResult(intent,
					5);
		else if (message.getType() == EMMessage.Type.VOICE)
			adapter.activity.startActivityForResult(intent,
					6);
		else if (message.getType() == EMMessage.Type.IMAGE)
			adapter.activity.startActivityForResult(intent,
					7);
		else if (message.getType() == EMMessage.Type.LOCATION)
			adapter.activity.startActivityForResult(intent,
					8);
		else if(message.getType() == EMMessage.Type.VIDEO)
			adapter.activity.startActivityForResult(intent,13);
	}

}
