/*
 * Forwards a tap on a comment row to the owning view's ShareListener as a reply request.
 */
package com.sybetor.welink.share.ui.comment;

import android.view.View;

import com.sybetor.welink.share.domain.ShareComment;

/**
 * 点击评论时交给监听器处理
 *
 */
class CommentClickListener implements View.OnClickListener {
	final CommentView2 commentView;

	CommentClickListener(final CommentView2 commentView) {
		super();
		this.commentView = commentView;
	}

	public void onClick(final View view) {
		// The comment is re-read from the view's tag, replacing the one given to the constructor;
		// a missing tag yields null and any other type throws ClassCastException.
		this.commentView.comment = (ShareComment) this.commentView.getTag();
		this.commentView.listener.onReplyClick(this.commentView.comment, this.commentView.share);
	}
}
