/*
 * Login request with the action fixed to ActionMark.USER_LOGIN; besides username and password it
 * nests a HandsetInfo as mobileinfo, so the device data sits in a sub-object.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 用户登录 (4100)
 */
public class SendLogin extends Send {
	private String username;
	private String password;
	/**
	 * The IMEI appears both here and inside HandsetInfo; the two are set separately and nothing
	 * here keeps them equal.
	 */
	private String imei;
	private HandsetInfo mobileinfo;

	public SendLogin() {
		this.action = ActionMark.USER_LOGIN;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public HandsetInfo getMobileinfo() {
		return mobileinfo;
	}

	public void setMobileinfo(HandsetInfo mobileinfo) {
		this.mobileinfo = mobileinfo;
	}
}
