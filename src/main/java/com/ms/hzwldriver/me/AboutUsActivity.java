/*
 * Shows the bundled about.html page from the app assets in a WebView under the about title; it
 * sends no requests, so dealResult does nothing.
 */
package com.ms.hzwldriver.me;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void setView() {
		setContentView(R.layout.activity_xieyi);
		setTitleString(R.string.title_guanyu);
		
	}

	@Override
	protected void initView() {
		WebView mWebView = (WebView) findViewById(R.id.wv_content);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Color 0 is fully transparent, so the layout's background shows behind the page.
		mWebView.setBackgroundColor(0);
		mWebView.loadUrl("file:///android_asset/about.html");
	}

	@Override
	public void dealResult(String result, String resultTag) {
		
	}

}
