/*
 * Request for the user's notices: the action is fixed to CIRCLE_NOTICE at construction, and only
 * the token is supplied by the caller.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 我的通知
 * 
 *
 */
public class SendCircleNotice extends Send {
	private String token;

	public SendCircleNotice() {
		action = ActionMark.CIRCLE_NOTICE;
	}


	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
