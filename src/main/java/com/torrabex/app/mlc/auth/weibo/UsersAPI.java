/*
 * Fetches a Weibo user's profile asynchronously. show puts the uid and the token held by this
 * instance into parameters built with the app key. It then issues a GET to the users/show endpoint
 * and hands the response to the listener.
 */
package com.torrabex.app.mlc.auth.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户信息接口
 */
public class UsersAPI {
	private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";
	private final Context context;
	private final String appKey;
	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.context = context;
		this.appKey = appKey;
		this.accessToken = accessToken;
	}

	/**
	 * 根据用户ID获取用户信息
	 */
	public void show(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters(appKey);
		params.put("uid", uid);
		params.put("access_token", accessToken.getToken());
		// requestAsync returns at once; the result arrives later through the listener.
		new AsyncWeiboRunner(context).requestAsync(URL_USERS_SHOW, params, "GET", listener);
	}
}
