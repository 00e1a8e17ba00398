/*
 * Closes the popup when the blank area is tapped, like cancel: no callback runs and the result
 * view stays unchanged.
 */
package com.sybetor.welink.release.ui.view.attribute.picker;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class PopupDismissListener implements OnClickListener{
    private final PopupWindow popupWindow;

    PopupDismissListener(PopupWindow popupWindow){
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
