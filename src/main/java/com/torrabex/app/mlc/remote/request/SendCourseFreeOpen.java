/*
 * Course-opening request whose action is the literal 4151 rather than an ActionMark constant, plus
 * a session token.
 */
package com.torrabex.app.mlc.remote.request;

/**
 * 开通课程 
 * 
 *
 */
public class SendCourseFreeOpen extends Send{

	private String token;

	public SendCourseFreeOpen(){
		this.action=4151;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
