/*
 * On a long press of a comment row, shows the delete menu only when the row belongs to the current
 * user, picking the owner field by type as the tap listener does. It stores the row's position and
 * comment on the activity, so the later menu action knows which row to act on. The press is
 * consumed in every case.
 */
package com.sybetor.welink.share.ui.activity;

import android.view.View;

import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.share.domain.ShareComment;
import com.sybetor.welink.utils.LogUtils;

class ShareCommentLongClickListener implements View.OnLongClickListener {

	final ShareDetailsActivity.CommentAdapter adapter;

	final private int position;

	final private ShareComment comment;

	final private ShareDetailsActivity.CommentAdapter.CommentHolder holder;

	ShareCommentLongClickListener(ShareDetailsActivity.CommentAdapter adapter,
			ShareComment comment, int position,
			ShareDetailsActivity.CommentAdapter.CommentHolder holder) {
		this.adapter = adapter;
		this.comment = comment;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View arg0) {
		LogUtils.logInfo(comment.toString());
		if (comment.getItype().equals("0")) {
			// Ownership is checked against the UserPrefs user id.
			if (comment.getCommentUsername().equals(
					UserPrefs.getInstance().getUserId())) {
				// These are set before the menu appears, so a menu action reads this row and not
				// one selected earlier.
				adapter.activity.deletePosition = position;
				adapter.activity.selectedComment = comment;
				// The x offset centres the popup: a 600 px row and a 200 px popup give 300 - 100 =
				// 200. The y offset lifts it above the row: a 120 px row and an 80 px popup give
				// -200, so the popup ends at the row's top.
				adapter.activity.menuPopup.showAsDropDown(
						holder.layout,
						holder.layout.getWidth() / 2
								- adapter.activity.menuPopup.getWidth() / 2,
						-(holder.layout.getHeight() + adapter.activity.menuPopup
								.getHeight()));
			}
		} else {
			if (comment.getReplyUsername().equals(
					UserPrefs.getInstance().getUserId())) {
				adapter.activity.deletePosition = position;
				adapter.activity.selectedComment = comment;
				adapter.activity.menuPopup.showAsDropDown(
						holder.layout,
						holder.layout.getWidth() / 2
								- adapter.activity.menuPopup.getWidth() / 2,
						-(holder.layout.getHeight() + adapter.activity.menuPopup
								.getHeight()));
			}
		}
		// Returning true consumes the press, so no click follows, even on rows owned by others.
		return true;
	}

}
