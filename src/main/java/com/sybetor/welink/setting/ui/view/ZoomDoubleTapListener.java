/*
 * Gesture callbacks for ZoomImageView's GestureDetector; only double taps act, each posting a
 * ZoomAnimator that zooms around the tap point after 8 ms.
 */
package com.sybetor.welink.setting.ui.view;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener
{
    final ZoomImageView owner;
    
    ZoomDoubleTapListener(ZoomImageView owner)
    {
        this.owner = owner;
    }
    
    /*
     * 双击时在2倍与初始缩放之间切换
     */
    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
    	// A double tap during a running animation is ignored; isAnimating is set here and cleared
    	// by ZoomAnimator when it lands on its target.
    	if(!owner.isAnimating){
    		float x = e.getX(), y = e.getY();
            
            Log.e("DoubleTap", owner.getScale() + " , " + owner.initScale);
            // A scale of 2 or more, including a fitted scale of 2 or more, zooms back to
            // initScale.
            if (owner.getScale() < 2.0f){
            	
            	owner.postDelayed(owner.new ZoomAnimator(2.0f, x, y),
                        8L);
               
                owner.isAnimating = true;
            	
            }else {

                // 缩小到初始尺寸
                owner.postDelayed(owner.new ZoomAnimator(owner.initScale, x, y),
                        8L);
               
                owner.isAnimating = true;
            }
    	}
        
        
        // Returning true consumes the event, so ZoomImageView.onTouch skips its pinch and drag
        // handling for it.
        return true;
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
    	return super.onSingleTapConfirmed(e);
    }
    
}
