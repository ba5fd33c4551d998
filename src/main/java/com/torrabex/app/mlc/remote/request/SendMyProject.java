package com.torrabex.app.mlc.remote.request;

public class SendMyProject extends Send{
	private String token;

	/**
	 * Action 4137; carries the token only, null until setToken is called.
	 */
	public SendMyProject(){
		this.action=4137;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}


}
