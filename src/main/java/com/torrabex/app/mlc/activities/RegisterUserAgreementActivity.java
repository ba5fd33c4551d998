/*
 * Loads a web page into a WebView, taking the page address from the URL extra. When there is no
 * intent or the extra is empty it loads a fixed fallback page instead.
 */
package com.torrabex.app.mlc.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;

public class RegisterUserAgreementActivity extends BaseActivity {
	/**
	 * Extra key under which callers pass the address of the page to show.
	 */
	public static final String URL = "web_url";

	public int loadLayout() {
		return R.layout.register_user_agreement;
	}

	@Override
	public void initViews() {
		String url = "";
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra(URL);
		}
		((TextView) findViewById(R.id.topbar_txt)).setText("查看");
		WebView page = (WebView) findViewById(R.id.webview);
		// A missing intent leaves url as an empty string, and a missing extra makes it null.
		// TextUtils.isEmpty treats both as empty, so the fallback page is loaded with the
		// WebView's default settings.
		if (TextUtils.isEmpty(url)) {
			page.loadUrl("http://www.learning-portal.example/mh5/treaty");
		} else {
			// The settings below are applied only on this branch, on the same WebView, after
			// loadUrl has been called.
			page.loadUrl(url);
			// 支持javascript
					page.getSettings().setJavaScriptEnabled(true);
					// 设置可以支持缩放
					page.getSettings().setBuiltInZoomControls(true);
					// 扩大比例的缩放
					page.getSettings().setUseWideViewPort(true);
					// 自适应屏幕
					page.getSettings().setLayoutAlgorithm(
							WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					page.getSettings().setLoadWithOverviewMode(true);
		}

	}

}
