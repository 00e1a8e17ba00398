/*
 * Dismisses the dialog held by DialogUtils once the web view reports load progress of 100, leaving
 * it open for any lower value.
 */
package com.sybetor.welink.search.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sybetor.welink.utils.DialogUtils;

class MarketingWebChromeClient extends WebChromeClient {
    final MarketingWebView activity;

    MarketingWebChromeClient(MarketingWebView activity) {
		this.activity = activity;
    }

    public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress==100){
			DialogUtils.dismissDialog();
		}
    }
}
