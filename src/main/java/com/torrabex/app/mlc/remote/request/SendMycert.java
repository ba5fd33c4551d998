/*
 * Certificate-page request carrying the MY_CERT action and the session token supplied through
 * setToken.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 我的证书页面
 *
 *
 */
public class SendMycert extends Send {
	private String token;

	public SendMycert(){
		this.action=ActionMark.MY_CERT;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
