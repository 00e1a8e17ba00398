package com.sybetor.welink.share.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Closes any open item menu, then opens the share the adapter currently holds.
 */
class ShareNewsItemClickListener implements View.OnClickListener {

	final ShareNewsActivity.CommentAdapter adapter;

	ShareNewsItemClickListener(ShareNewsActivity.CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.popupWindow.isShowing()) {
			adapter.activity.popupWindow.dismiss();
		}
		Intent intent = new Intent(adapter.activity,
				ShareDetailsActivity.class);
		intent.putExtra("shareId",
				new StringBuilder(String.valueOf(adapter.share.getShareId())).toString());
		adapter.activity.startActivity(intent);
	}

}
