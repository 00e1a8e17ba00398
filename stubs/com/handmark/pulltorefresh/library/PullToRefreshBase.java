// Stand-in for Android-PullToRefresh (handmark, with the autoRefresh() of the fork this app used): a LinearLayout
// holding a loading header, the refreshable view made by createRefreshableView(context, attrs), and a loading
// footer. A pull past the threshold at the start or end (as the subclass's isReadyForPullStart/End allow and the
// mode permits), setRefreshing() or autoRefresh() puts it into the refreshing state and calls the
// OnRefreshListener2; onRefreshComplete() ends that state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Unlike the library, which scrolls the whole view so the header or footer follows the finger and
 * then animates back, this stub only switches the loading layouts between GONE and VISIBLE and
 * changes their text.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		/** Old name of PULL_FROM_START. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
		/** Old name of PULL_FROM_END. */
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

		boolean permitsPullToRefresh() {
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public enum AnimationStyle {
		ROTATE, FLIP
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The threshold is a fixed 60 dp here, while the library moves to release once the pull,
	 * divided by a friction factor, exceeds the header's or footer's size.
	 */
	private static final float PULL_THRESHOLD_DP = 60f;

	T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	/**
	 * This is stored but never read, whereas the library uses it to choose a rotating or flipping
	 * loading layout.
	 */
	private AnimationStyle mLoadingAnimationStyle = AnimationStyle.ROTATE;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mPendingRefreshCall;

	private int mTouchSlop;
	private float mInitialMotion;
	private float mLastMotion;
	private boolean mIsBeingDragged;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context);
		mMode = mode;
		mLoadingAnimationStyle = animStyle;
		init(context, null);
	}

	/**
	 * The library reads its own XML attributes, such as mode and animation style, at this point;
	 * this stub ignores attrs except to pass them to createRefreshableView, so a mode set in XML
	 * has no effect.
	 */
	private void init(Context context, AttributeSet attrs) {
		boolean vertical = getPullToRefreshScrollDirection() != Orientation.HORIZONTAL;
		setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLayout = new LoadingLayout(context);
		mFooterLayout = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		// Attributes passed on from the layout must not hide the inner view on their own.
		mRefreshableView.setVisibility(View.VISIBLE);

		if (vertical) {
			addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
			addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			addView(mRefreshableView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
			addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		updateCurrentMode();
	}

	/** As the library does: children given in a layout go into the refreshable view (e.g. a scroll view's content). */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof android.view.ViewGroup && child != mHeaderLayout && child != mRefreshableView
				&& child != mFooterLayout) {
			((android.view.ViewGroup) mRefreshableView).addView(child, index, params);
			return;
		}
		super.addView(child, index, params);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public abstract Orientation getPullToRefreshScrollDirection();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode != null && mode != mMode) {
			mMode = mode;
			if (!mRefreshing) {
				updateCurrentMode();
			}
		}
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * Only the two-callback listener is accepted here; the library also has an overload for its
	 * single-callback OnRefreshListener.
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.addLayout(mHeaderLayout);
		}
		if (includeEnd) {
			proxy.addLayout(mFooterLayout);
		}
		return proxy;
	}

	/**
	 * Enters the refreshing state from the mode's own end (the start, unless the mode is PULL_FROM_END or
	 * MANUAL_REFRESH_ONLY) and calls the listener: after the layout settles when doScroll, else at once.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (mRefreshing) {
			return;
		}
		updateCurrentMode();
		startRefreshing(doScroll);
	}

	/** Starts a pull-down refresh from code, as if the user had pulled the header. */
	public final void autoRefresh() {
		if (mRefreshing) {
			return;
		}
		mCurrentMode = Mode.PULL_FROM_START;
		startRefreshing(true);
	}

	public final void onRefreshComplete() {
		if (mPendingRefreshCall != null) {
			mHandler.removeCallbacks(mPendingRefreshCall);
			mPendingRefreshCall = null;
		}
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			updateCurrentMode();
		}
	}

	private void updateCurrentMode() {
		mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
	}

	private void startRefreshing(boolean later) {
		mRefreshing = true;
		if (mCurrentMode == Mode.PULL_FROM_END || mCurrentMode == Mode.MANUAL_REFRESH_ONLY) {
			mFooterLayout.refreshing();
		} else if (mCurrentMode == Mode.PULL_FROM_START) {
			mHeaderLayout.refreshing();
		}
		if (later) {
			mPendingRefreshCall = new Runnable() {
				@Override
				public void run() {
					mPendingRefreshCall = null;
					callRefreshListener();
				}
			};
			// The library calls the listener when its scroll animation ends; this stub just posts
			// the call to the main looper's queue.
			mHandler.post(mPendingRefreshCall);
		} else {
			callRefreshListener();
		}
	}

	private void callRefreshListener() {
		if (mOnRefreshListener2 == null) {
			return;
		}
		if (mCurrentMode == Mode.PULL_FROM_START) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		} else if (mCurrentMode == Mode.PULL_FROM_END) {
			mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}

	// Touch handling: a drag away from an edge the refreshable view is scrolled to.

	private float position(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
	}

	private boolean isReadyForPull() {
		return (mMode.showHeaderLoadingLayout() && isReadyForPullStart())
				|| (mMode.showFooterLoadingLayout() && mMode.permitsPullToRefresh() && isReadyForPullEnd());
	}

	private float pullThreshold() {
		return PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh() || mRefreshing) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mInitialMotion = mLastMotion = position(event);
			mIsBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged && isReadyForPull()) {
			float diff = position(event) - mLastMotion;
			if (Math.abs(diff) > mTouchSlop) {
				if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
					mLastMotion = position(event);
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_FROM_START;
				} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
					mLastMotion = position(event);
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_FROM_END;
				}
			}
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh() || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				mInitialMotion = mLastMotion = position(event);
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				mLastMotion = position(event);
				float pulled = Math.abs(mLastMotion - mInitialMotion);
				LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
				if (pulled >= pullThreshold()) {
					layout.releaseToRefresh();
				} else {
					layout.pullToRefresh();
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				float pulled = Math.abs(mLastMotion - mInitialMotion);
				if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= pullThreshold()) {
					startRefreshing(true);
				} else {
					mHeaderLayout.reset();
					mFooterLayout.reset();
					updateCurrentMode();
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}
}
