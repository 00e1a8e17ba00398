/*
 * Opens the detail screen for an item shared in a chat. Type "2" opens ReleaseDetailActivity with
 * the id as a long and whether the current account posted it. Any other type opens
 * ShareDetailsActivity with the id as a string.
 */
package com.sybetor.welink.chat.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.UserDataManager;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.share.ui.activity.ShareDetailsActivity;

class ReleaseShareClickListener implements View.OnClickListener {
	final ImageMessageSender adapter;
	private final String id;
	private final String type;
	private final String userId;

	ReleaseShareClickListener(ImageMessageSender adapter, String type, String id, String userId) {
		this.adapter = adapter;
		this.type = type;
		this.id = id;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		if ("2".equals(type)) {
			Intent i = new Intent(adapter.activity, ReleaseDetailActivity.class);
			// Throws NumberFormatException when the id is not numeric.
			i.putExtra("releaseId", Long.parseLong(id));
			boolean isMine = false;
			UserDataManager manager = UserDataManager.getInstance();
			// A null userId gives false here, but a null account throws.
			if ((manager.account).equals(userId)) {
				isMine = true;
			}
			i.putExtra("isMine", isMine);
			adapter.activity.startActivity(i);
		} else {
			Intent i = new Intent(adapter.activity, ShareDetailsActivity.class);
			i.putExtra("shareId", id);
			adapter.activity.startActivity(i);
		}
	}
}
