/*
 * Keeps the clear-price control in step with the two price fields. On each text change it is
 * enabled and drawn white if either field holds non-blank text, and disabled in a pale colour when
 * both are blank.
 */
package com.sybetor.welink.search.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.utils.JsonResponseUtils;

class SearchFieldWatcher implements TextWatcher {
    final SearchResultActivity activity;

    SearchFieldWatcher(SearchResultActivity activity) {
        this.activity = activity;
    }
    
    public void afterTextChanged(Editable arg0) {
    }

    public void beforeTextChanged(CharSequence s, int arg1, int arg2,
            int arg3) {
    }

    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        // Blankness is judged by JsonResponseUtils.isBlank on each field's full text, read fresh
        // on every change.
        if(JsonResponseUtils.isBlank(activity.minPriceEdt.getText().toString()) && JsonResponseUtils.isBlank(activity.highPriceEdt.getText().toString())){
            activity.clearPriceTv.setTextColor(Color.parseColor("#cdedf4"));
            activity.clearPriceTv.setEnabled(false);
        }else{
            activity.clearPriceTv.setTextColor(Color.parseColor("#ffffff"));
            activity.clearPriceTv.setEnabled(true);
        }
    }
}
