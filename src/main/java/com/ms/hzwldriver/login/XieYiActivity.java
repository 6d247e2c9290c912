/*
 * Shows the registration agreement, a bundled HTML asset, in a WebView fitted to the screen width.
 */
package com.ms.hzwldriver.login;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ms.hzwldriver.BaseActivity;
import com.ms.hzwldriver.R;

/**
 * 注册协议
 *
 */
public class XieYiActivity extends BaseActivity {

	@Override
	protected void setView() {
		setContentView(R.layout.activity_xieyi);
		setTitleString(R.string.title_xieyi);
	}

	@Override
	protected void initView() {
		WebView mWebView = (WebView) findViewById(R.id.wv_content);
		WebSettings webSettings = mWebView.getSettings();
		// Overview mode together with the wide viewport zooms the page out to fit the screen
		// width.
		webSettings.setLoadWithOverviewMode(true);
		// 自适应屏幕
		webSettings.setUseWideViewPort(true);
		// 透明背景
		mWebView.setBackgroundColor(0);
		mWebView.loadUrl("file:///android_asset/xieyi.html");
	}
	/**
	 * Left empty because this screen sends no network requests.
	 */
	@Override
	public void dealResult(String result,String resultTag) {
	}

}
