/*
 * Touch listener for PhotoPopupWindow's content view that closes the popup when a touch is
 * released above the pop_layout panel.
 */
package com.sybetor.welink.chat.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.sybetor.welink.R;

class OutsideTouchListener implements View.OnTouchListener {
    final PhotoPopupWindow popup;

	OutsideTouchListener(PhotoPopupWindow photoPopupWindow) {
        this.popup = photoPopupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height =popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y=(int) event.getY();
        if(event.getAction()==MotionEvent.ACTION_UP){
            // With the panel top at 600, a release at y 300 closes it and 700 does not; every
            // touch is consumed.
            if(y<height){
            	popup.dismiss();
            }
        }                
        return true;
    }
}
