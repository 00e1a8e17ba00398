/*
 * On every change to the watched text, enables the clear-price control and shows it in white if
 * either price field has text. When both are blank, it disables the control and dims it to a pale
 * colour.
 */
package com.sybetor.welink.search.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.sybetor.welink.utils.JsonResponseUtils;

class KeywordFieldWatcher implements TextWatcher {
    final SearchResultActivity activity;

    KeywordFieldWatcher(SearchResultActivity activity) {
        this.activity = activity;
    }

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
	}

	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		// Both price fields are read on every change, not only the edited one, so the state
		// reflects the pair whichever field fired.
		if (JsonResponseUtils.isBlank(activity.minPriceEdt.getText().toString())
				&& JsonResponseUtils.isBlank(activity.highPriceEdt.getText().toString())) {
			activity.clearPriceTv.setTextColor(Color.parseColor("#cdedf4"));
			activity.clearPriceTv.setEnabled(false);
		} else {
			activity.clearPriceTv.setTextColor(Color.parseColor("#ffffff"));
			activity.clearPriceTv.setEnabled(true);
		}
	}
}
