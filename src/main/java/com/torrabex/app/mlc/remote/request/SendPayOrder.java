/*
 * Order-list request with the literal action code 4132 and a session token set by the caller.
 */
package com.torrabex.app.mlc.remote.request;

/**
 * 
 * 订单列表
 * 
 */
public class SendPayOrder extends Send {

	private String token;

	public SendPayOrder() {
		this.action = 4132;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
