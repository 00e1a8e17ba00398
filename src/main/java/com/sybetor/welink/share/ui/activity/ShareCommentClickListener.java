/*
 * Turns a tap on a comment row into the reply target for the details screen's input box, writing
 * commentType, the reply fields and the hint directly on the activity. Rows of type "0" are read
 * through their comment author fields, and other rows through their reply author fields. Tapping
 * your own row resets the box to a plain comment (type "0"). Tapping someone else's row sets type
 * "1" and records whom to reply to.
 */
package com.sybetor.welink.share.ui.activity;

import android.view.View;

import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.share.domain.ShareComment;

class ShareCommentClickListener implements View.OnClickListener {

	final ShareDetailsActivity.CommentAdapter adapter;

	private final ShareComment comment;

	ShareCommentClickListener(ShareDetailsActivity.CommentAdapter adapter,
			ShareComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View arg0) {
		// getItype and the current username must be non-null, because equals is called on them.
		if (comment.getItype().equals("0")) {
			if (WerlinkApplication.getInstance().getUsername()
					.equals(comment.getCommentUsername())) {
				// Only the hint and the type are reset here. replyToCommentId and the other reply
				// fields keep their last values, so commentType alone marks whether they apply.
				adapter.activity.commentEdit.setHint("评论");
				adapter.activity.commentType = "0";
			} else {
				adapter.activity.commentType = "1";
				adapter.activity.replyToCommentId = new StringBuilder(
						String.valueOf(comment.getCommentId())).toString();
				adapter.activity.replyToUsername = comment
						.getCommentUsername();
				adapter.activity.replyToNickname = comment
						.getCommentNickname();
				// Clearing the box first lets the new hint show and drops any draft meant for the
				// previous target.
				adapter.activity.commentEdit.setText("");
				adapter.activity.commentEdit.setHint("回复:"
						+ comment.getCommentNickname());
			}
		} else {
			if (WerlinkApplication.getInstance().getUsername()
					.equals(comment.getReplyUsername())) {
				adapter.activity.commentEdit.setHint("评论");
				adapter.activity.commentType = "0";
			} else {
				adapter.activity.commentType = "1";
				// Reply rows also store the comment id, not a separate reply id.
				adapter.activity.replyToCommentId = new StringBuilder(
						String.valueOf(comment.getCommentId())).toString();
				adapter.activity.replyToUsername = comment
						.getReplyUsername();
				adapter.activity.replyToNickname = comment
						.getReplyNickname();
				adapter.activity.commentEdit.setText("");
				adapter.activity.commentEdit.setHint("回复:"
						+ comment.getReplyNickname());
			}
		}

	}

}
