/*
 * Opens a URL in a web view under a title bar; callers start it through the static show methods,
 * which pack the title and URL as intent extras. When the title is null or empty, the page's own
 * title fills the bar once it arrives. The loading bar is shown before the first load and hidden
 * when a page finishes. Back steps through the web history first and closes the screen only when
 * there is none.
 */
package com.torrabex.app.mlc.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralretec.view.ZttWebView;
import com.torrabex.app.mlc.R;
import com.torrabex.app.widget.WindowView;

/**
 * 网页画面：标题栏 + 网页；未给标题时用网页标题
 */
public class ZttWebActivity extends Activity {
    /**
     * Extra keys written by show and read back in onCreate.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    private ZttWebView webView;

    public static void show(Context context, String url) {
        // A null title makes the bar use the page title.
        show(context, null, url);
    }

    public static void show(Context context, String title, String url) {
        Intent intent = new Intent(context, ZttWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // No new-task flag is added, so the context should be an Activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        final WindowView windowView = (WindowView) findViewById(R.id.windowView);
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        windowView.setTitle(title);
        webView = (ZttWebView) findViewById(R.id.webView1);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, but the bar is shown only once before the first
                // load, so later navigation shows no loading bar.
                windowView.hideLoadingBar();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is the value captured from the intent, so an explicit title always wins
                // over the page title.
                if (TextUtils.isEmpty(title))
                    windowView.setTitle(pageTitle);
            }
        });
        windowView.showLoadingBar();
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
