/*
 * When the watched field gains focus, relabels the search button as 搜索 and shows the clear button;
 * losing focus changes neither.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

//--当焦点在搜索输入框中时,文字改成搜索
class ShowResultFocusListener implements View.OnFocusChangeListener {
    final ShowResultListActivity activity;

    ShowResultFocusListener(ShowResultListActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.searchButton.setText("搜索");
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
