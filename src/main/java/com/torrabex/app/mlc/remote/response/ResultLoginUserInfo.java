/*
 * Adds a public data field on top of Result.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 登录、注册、微博登录  服务器端返回的用户信息
 * 
 */
public class ResultLoginUserInfo extends Result {
	public LoginUserInfo data;
}
