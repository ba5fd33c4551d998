/*
 * User-info request: the constructor sets ActionMark.GET_USER_UIFO, and the only other content is
 * the session token.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 获取用户信息
 * 
 *
 */
public class SendGetPersonalUserInfo extends Send {
	private String token;

	public SendGetPersonalUserInfo(){
		this.action= ActionMark.GET_USER_UIFO;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
