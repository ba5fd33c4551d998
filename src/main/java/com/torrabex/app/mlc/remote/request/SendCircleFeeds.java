package com.torrabex.app.mlc.remote.request;

/**
 * 朋友圈列表 (4169)
 */
public class SendCircleFeeds extends Send {
	private String token;
	private String index;

	public SendCircleFeeds() {
		this.action = 4169;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
