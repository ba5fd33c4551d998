/*
 * User request with the literal action code 4160 and a session token set by the caller.
 */
package com.torrabex.app.mlc.remote.request;

/**
 * 
 * 用户
 * 
 */
public class SendUserService extends Send {
	private String token;

    public SendUserService() {
        this.action = 4160;
    }

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
