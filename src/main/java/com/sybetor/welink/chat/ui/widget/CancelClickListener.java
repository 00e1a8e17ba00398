/*
 * Click listener that closes the PhotoPopupWindow given to it; PhotoPopupWindow attaches it to its
 * cancel button.
 */
package com.sybetor.welink.chat.ui.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PhotoPopupWindow popup;

	CancelClickListener(PhotoPopupWindow photoPopupWindow) {
        this.popup = photoPopupWindow;
    }

    @Override
    public void onClick(View v) {
    	popup.dismiss();
    }
}
