/*
 * Closes the popup when cancel is tapped, without calling the selection callback or setting the
 * result view.
 */
package com.sybetor.welink.release.ui.view.attribute.picker;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class CancelClickListener implements OnClickListener{
    private final PopupWindow popupWindow;

    CancelClickListener(PopupWindow popupWindow){
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
}
