/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into the view and
 * true is returned, so the view itself handles the link.
 */
package com.sybetor.welink.search.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MarketingWebViewClient extends WebViewClient {
    final MarketingWebView activity;

    MarketingWebViewClient(MarketingWebView activity) {
		this.activity = activity;
    }

    // 在当前 WebView 中打开链接
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
