/*
 * Closes the popup on the back key and returns true so the event is consumed; other keys return
 * false and pass on.
 */
package com.sybetor.welink.release.ui.view.attribute.picker;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.PopupWindow;

class DismissKeyListener implements OnKeyListener{
    private final PopupWindow popupWindow;

    DismissKeyListener(PopupWindow popupWindow){
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        // Back arrives as both a down and an up event; the first one dismisses, and isShowing
        // makes the later one return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null
                && popupWindow.isShowing()) {
            popupWindow.dismiss();
            result = true;
        }
        return result;
    }
}
