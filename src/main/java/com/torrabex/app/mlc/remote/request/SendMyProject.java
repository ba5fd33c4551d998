/*
 * Request for the user's projects, pairing the MY_PROJECT action with a session token set by the
 * caller.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

public class SendMyProject extends Send{
	private String token;

	public SendMyProject(){
		this.action=ActionMark.MY_PROJECT;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}


}
