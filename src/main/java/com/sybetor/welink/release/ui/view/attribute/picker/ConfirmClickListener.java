/*
 * Reports the popup's selection when confirm is tapped. In the two multi modes it joins the chosen
 * values with "、" in the order they were picked; otherwise it passes the single value. It writes
 * the result view first, then calls the callback, then dismisses.
 */
package com.sybetor.welink.release.ui.view.attribute.picker;

import static com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup.MODE_MULTI;
import static com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup.MODE_UNLIMITED;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup.AttributeAdapter;
import com.sybetor.welink.release.ui.view.attribute.picker.AttributePopup.SelectionListener;

class ConfirmClickListener implements OnClickListener{
    private final int mode;
    private final AttributeAdapter adapter;
    private final TextView resultView;
    private final SelectionListener callback;
    private final PopupWindow popupWindow;
    
    ConfirmClickListener(int mode, AttributeAdapter adapter,
            TextView resultView, SelectionListener callback,
            PopupWindow popupWindow) {
        this.mode = mode;
        this.adapter = adapter;
        this.resultView = resultView;
        this.callback = callback;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (mode == MODE_MULTI || mode == MODE_UNLIMITED) {
            // Each value is prefixed with the separator and substring(1) drops the first one:
            // ["A","B"] gives "、A、B" and then "A、B".
            StringBuilder sb = new StringBuilder();
            for (String s : adapter.selectedMulti) {
                sb.append("、" + s);
            }
            if (sb.length() > 0) {
                String result = sb.substring(1);
                if (resultView != null)
                    resultView.setText(result);
                if (callback != null)
                    callback.onSelected(result);
            } else {
                if (resultView != null)
                    resultView.setText("");
                if (callback != null)
                    callback.onSelected("");
            }
        } else {
            // selectedSingle is passed as is: null when nothing was preset or chosen, "" after a
            // choice was cleared.
            if (resultView != null)
                resultView.setText(adapter.selectedSingle);
            if (callback != null)
                callback.onSelected(adapter.selectedSingle);
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
