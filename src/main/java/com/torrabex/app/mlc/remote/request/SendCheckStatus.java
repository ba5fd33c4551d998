/*
 * Status-check request: the constructor fixes the action to ActionMark.CHECK_STATUS, and the
 * caller supplies the session token through setToken; the token stays null until it is set.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 自检（heart 心跳包，heart_in已登录请求）请求实体
 * 
 *
 */
public class SendCheckStatus extends Send {
	/**
	 * “token”: “wre341KjKq”
	 */
	private String token;

	public SendCheckStatus() {
		this.action = ActionMark.CHECK_STATUS;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
