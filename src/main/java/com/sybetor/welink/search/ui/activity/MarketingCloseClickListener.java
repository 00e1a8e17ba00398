/*
 * Closes the marketing web view screen by finishing its activity when the attached view is
 * clicked.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.View;

class MarketingCloseClickListener implements View.OnClickListener {
    final MarketingWebView activity;

    MarketingCloseClickListener(MarketingWebView activity) {
		this.activity = activity;
    }

    public void onClick(View v) {
		activity.finish();
    }
}
