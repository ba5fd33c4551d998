package com.torrabex.app.mlc.remote.request;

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

	/**
	 * Action 4128; the token stays null until setToken is called.
	 */
	public SendCheckStatus() {
		this.action = 4128;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
