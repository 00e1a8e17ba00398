/*
 * Click listener that opens the profile screen for the message's sender, passing the sender's
 * username as the "name" extra and starting it from the sender adapter's context.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.sybetor.welink.setting.ui.activity.PersonalActivity;

class OpenProfileClickListener implements View.OnClickListener {
	final ImageMessageSender	adapter	;
	private final EMMessage		message	;

	OpenProfileClickListener(ImageMessageSender imageMessageSender,
			EMMessage message) {
		adapter = imageMessageSender;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PersonalActivity.class);
		intent.putExtra("name", message.getFrom());
		adapter.context.startActivity(intent);

	}
}
