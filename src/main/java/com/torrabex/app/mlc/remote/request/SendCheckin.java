/*
 * Check-in request holding the CHECKIN action code and a token that stays null unless setToken is
 * called before sending.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 签到
 * 
 *
 */
public class SendCheckin extends Send{
	/**
	 * “token”: “wre341KjKq”
	 */
	private String token;
	


	public SendCheckin() {
		this.action = ActionMark.CHECKIN;
	}



	public String getToken() {
		return token;
	}



	public void setToken(String token) {
		this.token = token;
	}
	


}
