/*
 * Forwards a long press on a comment row to the ShareListener with its share, comment, pressed
 * view and list position.
 */
package com.sybetor.welink.share.ui.comment;

import android.view.View;

/**
 * 评论的长按事件
 *
 */
class CommentLongClickListener implements View.OnLongClickListener {
	final CommentView2 commentView;

	CommentLongClickListener(final CommentView2 commentView) {
		super();
		this.commentView = commentView;
	}

	// 长按时交给监听器处理
	public boolean onLongClick(final View view) {
		// Uses whatever comment the view holds now, which an earlier tap may have replaced with
		// its tag.
		this.commentView.listener.onCommentClick(this.commentView.share, this.commentView.comment, view, this.commentView.position);
		// Returning true consumes the press, so the row's click listener does not also fire.
		return true;
	}
}
