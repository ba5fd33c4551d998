/*
 * Shows the news site in a web view under a title bar that has a back button and a loading bar.
 * The start URL carries the login token when the user is logged in, and pages get the
 * WebAppInterface bridge under the name "ZttApp". A load error swaps in a bundled error page with
 * the failing URL appended. Back navigation from that page reloads the start URL instead of
 * stepping back. Reloading and activation mark the news notifications as read, and activity
 * results and restored state go to the bridge's Weibo share handling.
 */
package com.torrabex.app.sh.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralretec.view.ZttWebView;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.fragment.base.BaseFragment;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.NotificationUtils;
import com.torrabex.app.sh.js.WebAppInterface;
import com.torrabex.app.widget.WindowView;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class NewsFragment extends BaseFragment {
	ZttWebView webview;
	WindowView windowView;
	WebAppInterface webAppInterface;
	
	public class MsgType{
		public static final int ReceivedTitle = 1;
	}

	// onReceivedError appends the failing URL to this prefix, and the back handlers spot the error
	// page by it.
	private static String ERR_HTML = "file:///android_asset/html/news_err.html?url=";
	
	public void loadNews() {

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sh_fragmengt_news, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		
		// Only when re-created from saved state is the activity's launch intent passed to the
		// Weibo share handler; any failure is printed and ignored.
		if(savedInstanceState != null){
			try{
				if(webAppInterface.getWeiboSharUtil() != null){
					webAppInterface.handleWeiboResponse(getActivity().getIntent());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public String getBaseUrl() {
		String token = "";
		// When logged out the token stays empty, so the URL ends with "token=".
		if (LocalStore.getInstance().isLogin(MyApplication.getContext())) {
			token = LocalStore.getInstance().getUserInfo(MyApplication.getContext()).token;
		}
		return "https://news.example/mh5?appkey=YOUR_APP_KEY&token=" + token;
	}

	public void initView() {
		// Needs the inflated layout, so it must run after onCreateView, as it does from
		// onActivityCreated.
		windowView = (WindowView) getView().findViewById(R.id.windowView);
		windowView.setLeftButtonClickListener(backClickListener);
		windowView.setLeftButtonVisibility(View.INVISIBLE);
		
		webview = (ZttWebView) getView().findViewById(R.id.webView1);
		webAppInterface = new WebAppInterface(getActivity());
		webview.addJavascriptInterface(webAppInterface, "ZttApp");
		webview.setWebViewClient(webViewClient);
		reload();
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ZttUtils.println("webview.getUrl():" + webview.getUrl());
			// Does nothing without history; on the error page it reloads the start URL instead of
			// going back.
			if(webview.canGoBack()){
				if(webview.getUrl().startsWith(ERR_HTML)){
					ZttUtils.println("webview.getUrl():reload");
					reload();
				}else{
					webview.goBack();
				}
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the title-bar back button, this steps back even from the error page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return false;
	}

	public void reload() {
		webview.loadUrl(getBaseUrl());
		// Notifications are marked read here only when isActived() reports true; beforeActived
		// also marks them.
		if(isActived()){
			NotificationUtils.setNotificationZiXunReaded();
		}
	}
	
	@Override
	public void recvNewMsg() {
		reload();
	}

	@Override
	public int getNewMsgNum() {
		return NotificationUtils.getZiXunNotificationNum();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(webAppInterface.getWeiboSharUtil() != null){
			webAppInterface.handleWeiboResponse(data);
		}
	}
	
	private String readErrPage(){
		try{
			InputStream is = MyApplication.getContext().getAssets().open("html/news_err.html");
		    int size = is.available();
		    byte[] buffer = new byte[size];
		    is.read(buffer);
		    is.close();
		    String text = new String(buffer, "UTF-8");
		    return text;
		}catch(IOException e){
			throw new RuntimeException(e);
		}
	}

	private WebViewClient webViewClient = new WebViewClient() {
		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the news site's own pages open here, where the ZttApp bridge is; any other link
			// goes to the browser.
			if (!url.startsWith("https://news.example/")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			windowView.showLoadingBar();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			windowView.hideLoadingBar();
			// getBaseUrl is rebuilt on each call, so after login or logout the comparison uses the
			// current token.
			if(getBaseUrl().equals(url)){
				windowView.setLeftButtonVisibility(View.INVISIBLE);
			}else{
				windowView.setLeftButtonVisibility(View.VISIBLE);
			}
			windowView.checkNetStatus();
		}

		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && webview.canGoBack()){
				if(webview.getUrl().startsWith(ERR_HTML)){
					reload();
				}else{
					webview.goBack();
				}
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The failing URL is appended unencoded as the url query value of the error page.
			view.loadUrl(ERR_HTML + failingUrl);
		}
		
	};

	@Override
	public boolean onBackPressed() {
		// Read before the click handler runs, because that handler may go back and change the
		// history; the returned value reflects the history as it was when back was pressed.
		boolean res = webview.canGoBack();
		backClickListener.onClick(getView());
		return res;
	}

	@Override
	public void onExit() {
		
	}
	
	@Override
	public void onLogin() {
		
	}

	@Override
	public int beforeActived() {
		NotificationUtils.setNotificationZiXunReaded();
		return 0;
	}
}
