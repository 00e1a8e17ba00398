/*
 * Shows the clear button while the keyword input holds non-blank text and hides it with GONE when
 * it is blank, checking on every text change.
 */
package com.sybetor.welink.search.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.sybetor.welink.utils.JsonResponseUtils;

//-监听搜索词的变化,如果有关键字，则显示清空按钮
class SearchTextWatcher implements TextWatcher {
    final Search_Words words;
    SearchTextWatcher(Search_Words search_Words) {
		words = search_Words;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Reads keyWordsEdit directly rather than s, so the visibility follows that field whatever
        // text s holds.
        if (JsonResponseUtils.isBlank(words.keyWordsEdit.getText().toString()))
            words.clearButton.setVisibility(View.GONE);
        else
            words.clearButton.setVisibility(View.VISIBLE);
    }
}
