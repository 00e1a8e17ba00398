/*
 * Sets the search button's label to 搜索 whenever the watched field gains focus; losing focus leaves
 * the label unchanged.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

//--当焦点在搜索输入框中时,文字改成搜索
class SearchFocusListener implements View.OnFocusChangeListener {
	final Search_Words words;
	SearchFocusListener(Search_Words search_Words) {
		words = search_Words;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			words.searchButton.setText("搜索");
	}
}
