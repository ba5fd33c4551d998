/*
 * QQ login response: Result status fields plus the logged-in user in data.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * QQ登录  服务器端返回的信息
 * 
 */
public class ResultLoginQQ extends Result{
	public LoginUserInfo data;
}
