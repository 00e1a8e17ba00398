/*
 * Decides on each touch whether this scroll view scrolls itself, based on where the finger went
 * down relative to the activity's pager and comment label. dispatchTouchEvent reads both views'
 * screen positions on every event. On ACTION_DOWN it sets scrollTouchEnabled and the comment-area
 * flags, and onTouchEvent obeys scrollTouchEnabled. setActivity has to be called before the first
 * touch, because dispatchTouchEvent reads the activity's fields without a null check.
 * onScrollChanged stops a fling at the top or bottom by reaching ScrollView's private scroller
 * through reflection.
 */
package com.sybetor.welink.release.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.sybetor.welink.release.ui.activity.ReleaseDetailActivity;
import com.sybetor.welink.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 依据按下位置决定scrollview 是否响应滚动
 */

public class CustomScrollView extends ScrollView {
    private static final String TAG = "CustomScrollView";
	/**
	 * scrollRange is cached by computeVerticalScrollRange and viewHeight by onLayout; their
	 * difference is the scroll offset at the bottom, e.g. 2000 - 800 = 1200.
	 */
	private int scrollRange = 0;
	private int viewHeight = 0;
	private boolean clickEnabled = true;
	private float startY;// 手指按下的Y点

	private boolean interceptEnabled = true;
	private boolean scrollTouchEnabled = true;
	private boolean inCommentArea = false;
	private boolean commentTouched = false;
    private GestureDetector gestureDetector;

	public CustomScrollView(Context context) {
		super(context);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
		setFadingEdgeLength(0);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
		setFadingEdgeLength(0);
	}


	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// With a range of 2000 and a height of 800, only t == 1200 counts as the bottom; any other
		// value except 0 skips the abort.
		boolean isBottom = scrollRange - viewHeight == t;
		if (t == 0 || isBottom) {
			try {
				// The field is looked up once and then reused; if findField returned null, the get
				// call throws and the catch below logs it.
				if (null == scrollerField) {
					scrollerField = findField(this, "mScroller");
				}
				Object scroller = scrollerField.get(this);
				// instanceof is also false for null; this return skips super.onScrollChanged, so
				// scroll listeners are not notified in that case.
				if (scroller == null || !(scroller instanceof Scroller)) {
					return;
				}
				((Scroller) scroller).abortAnimation();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * Calls abortAnimation by reflection on whatever object the scroller field holds, so any class
	 * with a public no-argument abortAnimation works.
	 */
	private void abortScrollerAnimation(){
		try {
			if (null == scrollerField) {
				scrollerField = findField(this, "mScroller");
			}
			Object scroller = scrollerField.get(this);
			if (scroller != null) {
				Class<?> clazz = scroller.getClass();
				Method method = clazz.getMethod("abortAnimation");
				method.invoke(scroller);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	protected int computeVerticalScrollRange() {
		// The cached value feeds the bottom test in onScrollChanged.
		scrollRange = super.computeVerticalScrollRange();
		return scrollRange;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// viewHeight is refreshed only when the bounds actually changed.
		if (changed) {
			viewHeight = b - t;
		}
	}

	public void requestChildFocus(View child, View focused) {
		// Dropping focus requests from a WebView keeps ScrollView from scrolling to bring that
		// WebView into view.
		if (null != focused && focused instanceof WebView) {
			return;
		}
		super.requestChildFocus(child, focused);
	}

	protected Field scrollerField;

	/**
	 * getDeclaredField sees only one class's own fields, so the loop climbs from the runtime class
	 * toward Object. It returns the first match, made accessible, or null when no class declares
	 * the name.
	 */
	public static Field findField(Object object, String name) {
		for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz
				.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (Exception e) {
				// 当前类没有该字段，继续查找父类
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		/**
		 * 获取ViewPager和评论标签组件的屏幕位置
		 */
		int[] location = new int[2];
		int[] location_commentText = new int[2];
		// Positions are read again on every event because they change as the content scrolls;
		// index 1 holds the on-screen y.
		activity.releasePager.getLocationOnScreen(location);
        activity.commentText.getLocationOnScreen(location_commentText);
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
            /**
             * 手指按下时先恢复评论区域的默认状态
             */
            inCommentArea = false;
            commentTouched = false;
			
			/**
			 * 判定按下的事件是发生在区间内
			 */
			if(ev.getRawY() < location[1]){//按下的时候坐标在ViewPager上方
				LogUtils.logInfo("按下事件在ViewPager的上方");
				scrollTouchEnabled = true;
				// A press between the comment label's top and the pager's top counts as the
				// comment area, and its y is recorded for the drag test.
				if(ev.getRawY() > location_commentText[1]){
					LogUtils.logInfo("按下点在评论标签的位置");
					startY = ev.getRawY();
					inCommentArea = true;
                    clickEnabled = true;
				}
		    }else{
		    	LogUtils.logInfo("按下事件在ViewPager的下方");
		    	scrollTouchEnabled = false;	
		    }
			break;
		case MotionEvent.ACTION_UP:
			// A comment-area press that became a drag is consumed here and not passed to children,
			// so the label sees no click. ScrollView still gets the up event when scrolling is on,
			// so its drag can end.
			if(inCommentArea && !clickEnabled){
                if(scrollTouchEnabled){
                    return onTouchEvent(ev);
                }
                return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(inCommentArea){
				float currentY = ev.getRawY();
				 // The threshold is 5 raw pixels: down at 400 and a move to 406 gives 6 > 5, so
				 // the later click is suppressed.
				 if (Math.abs(startY - currentY) > 5) {
	                   LogUtils.logInfo("手指按下后移动超过5像素则不响应后续标签点击事件");
	                   clickEnabled = false;
	             }
			}
			break;
		}
		// onInterceptTouchEvent always returns false, so this direct call is how the ScrollView
		// itself sees events; super then still delivers the same event to the children.
		if(scrollTouchEnabled){
			LogUtils.logInfo("事件分发的时候将事件交给scrollView 处理");
			onTouchEvent(ev);	
		}
		return super.dispatchTouchEvent(ev);
	}

	class ScrollGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Reports true only for mostly vertical movement, e.g. dx 3 and dy 10 gives true.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}

	private ReleaseDetailActivity activity;
	public void setActivity(ReleaseDetailActivity activity) {
		this.activity = activity;
		
	}
	
	 @Override
    public boolean onTouchEvent(MotionEvent ev) {
		 
		LogUtils.logInfo("onTouchEvent执行  toCsvHandled："+scrollTouchEnabled);
	    // Returning false leaves the event unconsumed when the press started at or below the
	    // pager.
	    if(!scrollTouchEnabled){
			return false;
		}
         return super.onTouchEvent(ev);
    }

	

	// 禁用滚动事件拦截
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children always receive the whole gesture; scrolling is driven from dispatchTouchEvent
		// instead.
		return  false;

	}
}
