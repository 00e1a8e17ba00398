/*
 * Pages comments and replies for CommentView in windows of 20. Pull-down asks for (0, 20, 3), and
 * pull-up asks for (size, size + 20, 4), for example (40, 60, 4) with 40 loaded.
 */
package com.sybetor.welink.release.ui.view;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentPullListener implements PullToRefreshBase.OnRefreshListener2{
	final CommentView owner;

	CommentPullListener(CommentView commentView) {
		this.owner = commentView;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase) {
		owner.getCommentAndReply(0, 20, 3);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase) {
		owner.getCommentAndReply(owner.comments.size(), 20 + owner.comments.size(), 4);
	}
}
