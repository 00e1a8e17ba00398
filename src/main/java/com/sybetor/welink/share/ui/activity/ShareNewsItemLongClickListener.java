/*
 * On a long press of a news row, records the row's position and comment on the activity for the
 * popup's actions. It then shows the popup centred on the row, with its bottom at the row's
 * vertical middle. The press is always consumed.
 */
package com.sybetor.welink.share.ui.activity;

import android.view.View;

import com.sybetor.welink.share.domain.ShareNewsComment;

class ShareNewsItemLongClickListener implements View.OnLongClickListener {

	final ShareNewsActivity.CommentAdapter adapter;
	private final int position;
	private final ShareNewsActivity.CommentAdapter.ViewHolder holder;
	private final ShareNewsComment share;

	ShareNewsItemLongClickListener(ShareNewsActivity.CommentAdapter adapter, int position,
			ShareNewsActivity.CommentAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.share = adapter.comment;
	}

	@Override
	public boolean onLongClick(View v) {
		// showAsDropDown has no effect on a popup that is already showing, so it is dismissed
		// first to let it move to this row.
		if (adapter.activity.popupWindow.isShowing()) {
			adapter.activity.popupWindow.dismiss();
		}
		adapter.activity.selectedPosition = position;
		adapter.activity.selectedComment = share;
		// With a 100 px row and a 60 px popup, the y offset is -(50 + 60) = -110. The popup then
		// spans from 10 px above the row's top down to the row's middle.
		adapter.activity.popupWindow.showAsDropDown(holder.titleLayout,holder.titleLayout.getWidth() / 2
				- adapter.activity.popupWindow.getWidth() / 2, -(holder.titleLayout.getHeight()/2 + adapter.activity.popupWindow
				.getHeight()));
		return true;
	}

}
