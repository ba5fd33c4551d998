/*
 * Wraps Weibo SSO login for one activity. It builds AuthInfo from the app key, redirect URL and
 * scope, then starts authorization with a WBAuthListener that carries the finish listener. The
 * activity must forward onActivityResult to onActiviytResult so that the SsoHandler receives the
 * callback. Logout clears the stored token.
 */
package com.torrabex.app.mlc.auth.weibo;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.torrabex.app.mlc.listener.ActivityFinishListener;
import com.torrabex.app.mlc.util.AccessTokenKeeper;

/**
 * 微博授权工具类
 */
public class WeiboAuthUtil {
	private Activity activity;
	private Oauth2AccessToken mAccessToken;
	/** 微博授权信息 */
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	/**
	 * This must be set before login, because login passes the current value into the new
	 * WBAuthListener.
	 */
	private ActivityFinishListener finishListener;

	// 替换成应用所使用的Key
	public static final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "http://www.learning.example/m/weibo/callback";
	public static final String SCOPE = "all";//应用申请的高级权限
	

	public WeiboAuthUtil(Activity activity) {
		this.activity = activity;
		mAccessToken = AccessTokenKeeper.readAccessToken(activity);
		mAuthInfo = new AuthInfo(activity, WEIBO_KEY, REDIRECT_URL, SCOPE);
		mSsoHandler = new SsoHandler(activity, mAuthInfo);
	}
	
	
	public ActivityFinishListener getFinishListener() {
		return finishListener;
	}


	public void setFinishListener(ActivityFinishListener finishListener) {
		this.finishListener = finishListener;
	}


	public void login(){
		// Each login builds a new AuthInfo and SsoHandler, so onActiviytResult forwards to the
		// handler of the latest login.
		mAuthInfo = new AuthInfo(activity, WEIBO_KEY, REDIRECT_URL, SCOPE);
		mSsoHandler = new SsoHandler(activity, mAuthInfo);
		mSsoHandler.authorize(new WBAuthListener(activity,finishListener));
		mAccessToken = AccessTokenKeeper.readAccessToken(activity);
		boolean isSessionValid = mAccessToken.isSessionValid();
	}

	public void getUserInfo() {
		mAccessToken = AccessTokenKeeper.readAccessToken(activity);
	}

	public void loglout() {
		// Stored token data is cleared through the application context, and the in-memory token
		// becomes an empty Oauth2AccessToken.
		AccessTokenKeeper.clear(activity.getApplicationContext());
		mAccessToken = new Oauth2AccessToken();
	}
	
	public void onActiviytResult(int requestCode,int resultCode,Intent data){
		// Results that arrive while no handler exists are ignored.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	
}
