/*
 * List that also hands each touch gesture to the SlideView of the row where it started. On a press
 * it finds the row under the finger and keeps that row's slideItem; every event is then forwarded
 * to it before the list's own scrolling and click handling run. Every adapter item must be a
 * SlideViewEntity, because the pressed row is cast to it.
 */
package com.sybetor.welink.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybetor.welink.chat.data.SlideViewEntity;

/**
 * 
 * 支持滑动动作的列表
 * 
 * 需要渲染滑动内容的Item包装对象： SlideViewEntity
 * 
 */
public class SlideListView extends ListView {
  private SlideView slideView;

  public SlideListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public SlideListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SlideListView(Context context) {
    super(context);
    init();
  }

  private void init() {
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      // 按下时先记录下可能滑动的SlideView,之后的事件都交给它处理
      case MotionEvent.ACTION_DOWN:
        // 获取触屏的点对应的Item对象
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        // 所触到的点有对应的Item，认为就是当前需要触动事件（即滑动）的控件组件
        if (position != AdapterView.INVALID_POSITION) {
          // A press between rows skips this, so slideView keeps the row from the previous press.
          SlideViewEntity data = (SlideViewEntity) getItemAtPosition(position);
          slideView = data.slideItem;
        }
      default:
        break;
    }

    // The stored row gets every event of the gesture, including moves that leave its bounds.
    if (slideView != null) {
      slideView.handleTouch(ev);
    }

    return super.onTouchEvent(ev);
  }
}
