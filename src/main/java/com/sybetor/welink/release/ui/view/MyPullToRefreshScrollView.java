/*
 * A vertical pull-to-refresh container built on the handmark PullToRefreshBase that wraps a
 * CustomScrollView. The base class gets the inner view from createRefreshableView and uses the two
 * isReadyFor checks to decide when a pull may begin at the top or the bottom.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;

/**
 * 带有下拉刷新scollView，封装了下拉刷新view源码。
 */
public class MyPullToRefreshScrollView extends PullToRefreshBase<CustomScrollView> {
	/**
	 * 创建可刷新的滚动视图
	 */
	@Override
	protected CustomScrollView createRefreshableView(Context context, AttributeSet attrs){
		return createScrollView(context, attrs);
	}
	
	public MyPullToRefreshScrollView(Context context) {
		super(context);
	}
	
	public MyPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyPullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}
	
	public MyPullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}
	
	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	protected CustomScrollView createScrollView(Context context, AttributeSet attrs) {
		CustomScrollView scrollView = new CustomScrollView(context);
		// A fixed id lets the platform save and restore the scroll view's state.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = getRefreshableView().getChildAt(0);
		if (null != scrollViewChild) {
			// Ready at the bottom once the scroll offset reaches the child's height minus this
			// view's height; for a 2000 px child in an 800 px view that is 1200. With no child,
			// pulling up is never allowed.
			return getRefreshableView().getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}
	
	public void setActivity(ReleaseDetailActivity activity) {
		getRefreshableView().setActivity(activity);
	}
}
