/*
 * Opens share details for the comment this row was built with. It first dismisses the activity's
 * popup menu so the menu does not stay on screen.
 */
package com.sybetor.welink.share.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sybetor.welink.share.domain.ShareNewsComment;

class ShareNewsItemClickListener implements View.OnClickListener {

	final ShareNewsActivity.CommentAdapter adapter;
	private final ShareNewsComment share;

	ShareNewsItemClickListener(ShareNewsActivity.CommentAdapter adapter) {
		this.adapter = adapter;
		// adapter.comment is copied at construction. The listener must be created while
		// adapter.comment holds this row's comment; later changes to that field do not reach it.
		this.share = adapter.comment;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity.popupWindow.isShowing()) {
			adapter.activity.popupWindow.dismiss();
		}
		Intent intent = new Intent(adapter.activity,
				ShareDetailsActivity.class);
		intent.putExtra("shareId",
				new StringBuilder(String.valueOf(share.getShareId())).toString());
		adapter.activity.startActivity(intent);
	}

}
