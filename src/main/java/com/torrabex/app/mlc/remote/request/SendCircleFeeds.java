/*
 * Request for one page of the post list, with the action fixed to ActionMark.CIRCLE_DATA; index is
 * a String, so the caller formats the position as text.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 朋友圈列表 (4169)
 */
public class SendCircleFeeds extends Send {
	private String token;
	private String index;

	public SendCircleFeeds() {
		this.action = ActionMark.CIRCLE_DATA;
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
