/*
 * Row view that slides horizontally to uncover a button on its right. handleTouch drags the scroll
 * offset within zero to the button width and, on release, snaps open or closed through
 * smoothScrollTo. That starts the Scroller and invalidates; the redraw calls computeScroll, which
 * applies each step and posts another redraw until the scroller finishes. A registered
 * OnSlideListener is told of each press, and of open or close on each release.
 */
package com.sybetor.welink.chat.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.sybetor.welink.R;

/**
 * 
 * 可以滑动删除的视图,该类继承于LinearLayout,所以它就意味着它可以包含子视图，同时他也可以添加子视图
 * 
 */
public class SlideView extends LinearLayout {
  //判断滑动方向: |x| >= 2*|y| 时才视为水平滑动
  private static final int SLOP_FACTOR = 2;
	
	private Context context;
	private Scroller scroller;//动画效果控件，影响动画计算，但实际偏移在方法中定义
	private OnSlideListener listener;
  //整体框架中右侧删除按钮的布局
	private RelativeLayout buttonLayout;
	//整体框架中左侧正常内容的布局
	private LinearLayout content;
	
	//默认右侧控件的大小
  private int buttonWidth = 70;
	//上一次事件点坐标，用来计算移动偏移量
	private int lastX =0 ;//上一次事件X坐标
	/**
	 * lastX and lastY are overwritten at the end of every handleTouch call, so each move delta is
	 * measured from the event just before, not from the press.
	 */
	private int lastY=0;//上一次事件Y坐标

	public SlideView(Context context) {
		super(context);
		init();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@SuppressLint("NewApi")
  public SlideView(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	  init();
	}

	/**
	 * buttonWidth starts as 70 dp and is converted to pixels here, so all later comparisons with
	 * the scroll offset are in pixels; at density 2 it becomes 140.
	 */
	private void init() {
		context = getContext();
		scroller = new Scroller(context);//创建滚动动画计算器
		setOrientation(LinearLayout.HORIZONTAL);//设置横向布局
		View.inflate(context, R.layout.slide_view_merge, this);//把配置好的界面自动合并到该组件上
		content = (LinearLayout) findViewById(R.id.view_content);
		//获取右键菜单的宽度,按照：单位，宽度值，显示度量
		buttonWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, buttonWidth, getResources().getDisplayMetrics()));
	}
	
	/**
	 * 
	 * 新的事件处理方法 通过监听的滑动事件，动态移动组件（或其子控件）的偏移量
	 */
	public void handleTouch(MotionEvent event){
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrolledX = getScrollX();//获取X偏移量(动态变化过的)
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//首先需要判断移动动画是否开启，如果 动画还未完全结束，就不允许再起动画
			if (!scroller.isFinished()) {
				// Stopping a running snap keeps computeScroll from moving the view while the new
				// drag is under way.
				scroller.abortAnimation();
			}
			if (listener != null) {
				listener.onStateChanged(this, OnSlideListener.STATE_DRAG);	
			}
			break;
			//移动过程中重新计算偏移量，动态移动
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - lastX;//水平距离偏移量X
			int deltaY = y - lastY;//竖直距离偏移量Y
			// Moves that are not clearly horizontal are ignored: deltas 10 and 6 are skipped since
			// 10 < 12, while 10 and 4 go on. Skipped moves still update lastX and lastY.
			if(Math.abs(deltaX) < Math.abs(deltaY) *SLOP_FACTOR ){
				break;
			}
			// Moving left gives a negative deltaX and a larger offset, pulling the content left
			// over the button; clamped to 0..buttonWidth, so with 140 px, offset 100 and deltaX
			// -60 give 160, held at 140.
			int newScrollX = scrolledX - deltaX;
			if(deltaX != 0){
				if(newScrollX < 0){
					newScrollX = 0;
				}else if (newScrollX > buttonWidth) {
					newScrollX = buttonWidth;
				}
				this.scrollTo(newScrollX, 0);
			}
			break;
			//手指抬起后，开启弹回，或维持状态的动画设置
		case MotionEvent.ACTION_UP:
			int newScrollX2=0;
			// Snaps open only past half the button: with 140 px, offset 80 opens and 60 closes.
			// scrolledX was read before this event, so the release point itself adds no movement.
			if((scrolledX - buttonWidth*0.5) > 0){
				newScrollX2 = buttonWidth;
			}
			this.smoothScrollTo(newScrollX2, 0);
			if (listener != null) {
				listener.onStateChanged(this, newScrollX2 == 0 ? OnSlideListener.STATE_CLOSE : OnSlideListener.STATE_OPEN);
			}
			break;
		}
		lastX = x;
		lastY = y;
	}
	
  /**
   * 
   * 滑动到的目标点的X,Y坐标
   * @param x  需要的 x坐标
   * @param y  需要的y坐标
   * */
  private void smoothScrollTo(int x,int y){
    //计算滚动的偏移量
    int scrolledX = getScrollX();
    // The scroller moves by delta from the current offset, so it ends exactly at x from any start.
    int delta = x - scrolledX;
    //通过滚动条控件来设置滚动的正确偏移，然后在刷新界面的方式来完滚动器的动画效果
    scroller.startScroll(scrolledX, 0, delta, 0);
    invalidate();//进行全面的二次重绘刷新
  }
  
  //设置删除按钮的文本
	public void setButtonText(CharSequence text) {
		((TextView) findViewById(R.id.delete)).setText(text);
	}
	
  //设置SlideView左侧的主体内容
	public void setContentView(View view) {
		// Caller views go into the left content container from the merged layout, so they sit
		// beside the button area.
		content.addView(view);
	}
	
  //滑动到 X坐标0的位置
	public void close() {
		// Animates only when the row is not already closed.
		if (getScrollX() != 0) {
			smoothScrollTo(0, 0);
		}
	}
	
  /**
   * 移动动画的计算器，计算不断偏移量，也就是根据偏移然后重新绘制view
   * 也就是刷新控件刷新控件偏移量
   */
  @Override
  public void computeScroll() {
    //动画未结束时返回true，并且scroller会计算出当前的偏移量
    if (scroller.computeScrollOffset()) {
      //重新更新偏移量既是X,Y夹的偏移(其实Y是0)  刷新该控件。
      scrollTo(scroller.getCurrX(), scroller.getCurrY());//获取滚动条当前的位置
      // Each step schedules another redraw, so computeScroll keeps running until
      // computeScrollOffset reports the scroller finished.
      postInvalidate();//强制刷新
    }
  }
	
	public void setOnSlideListener(OnSlideListener listener) {
		this.listener = listener;
	}

  /**
   * 
   * 侦听器接口，如果组件移动过程中的手指抬起时没有超过1/2就弹回，否则就维持原状，且回调函数查看状态
   */
	public interface OnSlideListener {
		/**
		 * handleTouch reports STATE_DRAG on every press and STATE_OPEN or STATE_CLOSE on every
		 * release, by the snap target.
		 */
		public static final int STATE_OPEN = 1;//超过1/2的情况 
		public static final int STATE_CLOSE = 2;//没有超过1/2的情况
		public static final int STATE_DRAG = 3;//手指还是按住的时候
		
		public void onStateChanged(View v,int state);//状态改变时的回调
	}
}
