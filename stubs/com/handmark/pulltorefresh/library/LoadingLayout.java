// Stand-in for Android-PullToRefresh (handmark): the header or footer of a pull-to-refresh view, a line of text
// showing the pull, release or refreshing label for the current state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain centred TextView, unlike the library's loading layout, which is a FrameLayout with an
 * image, a progress bar and sub-header text, and takes its default labels from string resources.
 */
class LoadingLayout extends TextView implements ILoadingLayout {
	private CharSequence pullLabel = "Pull to refresh\u2026";
	private CharSequence releaseLabel = "Release to refresh\u2026";
	private CharSequence refreshingLabel = "Loading\u2026";

	LoadingLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setText(pullLabel);
		setVisibility(GONE);
	}

	@Override
	public void setPullLabel(CharSequence label) {
		pullLabel = label;
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
		if (getVisibility() == VISIBLE && state == STATE_REFRESHING) {
			setText(label);
		}
	}

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	private int state = STATE_RESET;

	void pullToRefresh() {
		state = STATE_PULL;
		setText(pullLabel);
		setVisibility(VISIBLE);
	}

	void releaseToRefresh() {
		state = STATE_RELEASE;
		setText(releaseLabel);
		setVisibility(VISIBLE);
	}

	void refreshing() {
		state = STATE_REFRESHING;
		setText(refreshingLabel);
		setVisibility(VISIBLE);
	}

	void reset() {
		state = STATE_RESET;
		setText(pullLabel);
		setVisibility(GONE);
	}
}
