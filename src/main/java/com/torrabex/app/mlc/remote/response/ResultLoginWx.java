/*
 * WeChat login response: Result status fields plus the logged-in user in data.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 微信登录  服务器端返回的信息
 * 
 */
public class ResultLoginWx extends Result{
	public LoginUserInfo data;
}
