package com.torrabex.app.mlc.remote.request;

/**
 * 我的证书页面
 *
 *
 */
public class SendMycert extends Send {
	private String token;

	/**
	 * Action 4134; carries the token only, null until setToken is called.
	 */
	public SendMycert(){
		this.action=4134;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
