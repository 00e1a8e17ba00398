/*
 * Shows one web page, whose address arrives as the url intent extra, in a WebView with JavaScript
 * enabled under a title bar whose back icon goes to a close listener. initData sets up the title
 * bar, reads the extra and then loads the page.
 */
package com.sybetor.welink.search.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.domain.DbColumn;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.utils.DialogUtils;
import com.sybetor.welink.utils.LogUtils;

/**
 * 推广活动界面
 * 
 */
@DbColumn(index = R.layout.activity_marketing_webview)
public class MarketingWebView extends BaseActivity implements View.OnClickListener {
	@DbColumn(index = R.id.webView_marketingWebView)
	private WebView webView;
	@DbColumn(index = R.id.title_includeFind)
	private TextView titleView;

	@DbColumn(index = R.id.back_includeFind)
	private ImageView backView;

	@DbColumn(index = R.id.map_includeFind)
	private ImageView mapView;

	private String url;
	String tag3 = "MarketingWebView";

	@Override
	protected void initData() {
		setupTitleBar();
		readUrlFromIntent();
		loadWebPage();
		super.initData();
	}

	private void setupTitleBar() {
		titleView.setText("推广活动");
		// INVISIBLE, unlike GONE, keeps the map icon's space in the title bar layout.
		mapView.setVisibility(View.INVISIBLE);
		backView.setOnClickListener(new MarketingCloseClickListener(this));
	}

	private void loadWebPage() {
		// The dialog opens before loading starts; no code in this class dismisses it.
		DialogUtils.showProgressDialog(this, "", "正在加载...");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new MarketingWebViewClient(this));
		webView.setWebChromeClient(new MarketingWebChromeClient(this));

	}

	private void readUrlFromIntent() {
		// getStringExtra returns null when the extra is absent, and that null is what loadWebPage
		// passes to loadUrl.
		url = getIntent().getStringExtra("url");
		LogUtils.logErrorWithTag(tag3, "url:" + url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back steps through the page history first and closes the
		// activity only when there is no page left to go back to. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
