/*
 * User info response: Result status plus UserDetailInfo in data.
 */
package com.torrabex.app.mlc.remote.response;

/**
 *  用户信息 
 * 
 */
public class ResultUserInfo extends Result {
	public UserDetailInfo data;
}
