package com.torrabex.app.mlc.remote.response;

/**
 * 获取 发现 接口  取得用户信息
 * 
 */
public class ResultGetUserInfo extends Result{
	/**
	 * Single user record; see UserInfo for the field defaults.
	 */
	public UserInfo data;
}
