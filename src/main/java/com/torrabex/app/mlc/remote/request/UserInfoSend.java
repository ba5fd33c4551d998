/*
 * User-info request carrying FRIEND_ADDR_UINFO, the session token and a zttid; both strings stay
 * null until their setters run.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 用户信息
 * 
 *
 */
public class UserInfoSend extends Send {
	private String token;
	private String zttid;

	public UserInfoSend() {
		this.action = ActionMark.FRIEND_ADDR_UINFO;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getZttid() {
		return zttid;
	}

	public void setZttid(String zttid) {
		this.zttid = zttid;
	}
}
