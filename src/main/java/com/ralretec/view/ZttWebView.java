/*
 * WebView that turns JavaScript on in its settings at construction; only the (Context,
 * AttributeSet) constructor is provided.
 */
package com.ralretec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 打开 JavaScript 的 WebView（页面通过 JS 接口调用应用）
 */
public class ZttWebView extends WebView {

	public ZttWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		getSettings().setJavaScriptEnabled(true);
	}
}
