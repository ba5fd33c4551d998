/*
 * Unlike its siblings, this constructor sets no action, so the action keeps the inherited default
 * until setAction is called.
 */
package com.torrabex.app.mlc.remote.request;

/**
 * 排行榜，GET 请求：action 由调用者设为 4114/4115/4116
 */
public class SendRanking extends Send {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAction(int action) {
		this.action = action;
	}
}
