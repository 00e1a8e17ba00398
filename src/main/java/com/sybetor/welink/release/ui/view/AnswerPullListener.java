/*
 * Loads answers for the shown release in pages of 20. Pulling down reloads from index 0, and
 * pulling up requests the next window starting at the current list size.
 */
package com.sybetor.welink.release.ui.view;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AnswerPullListener implements PullToRefreshBase.OnRefreshListener2 {
	final AnswerView answerView;

	AnswerPullListener(AnswerView commentView) {
		this.answerView = commentView;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase) {
		answerView.getAnswerByIid(answerView.release.getReleaseId(), 0, 20, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase) {
		// The second argument is an end index, not a count, so with 35 answers loaded this asks
		// for (35, 55, 1).
		this.answerView.getAnswerByIid(answerView.release.getReleaseId(), this.answerView.list.size(),
				20 + this.answerView.list.size(), 1);
	}
}
