/*
 * Request that resets a password by phone, with the action fixed to ActionMark.FORGET_PHONE; it
 * has no token field, and mobile, code and newpwd are plain Strings.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 手机找回密码 (4162)
 */
public class SendForgetByPhone extends Send {
	private String mobile;
	private String code;
	/**
	 * newpwd is stored as given; no hashing or checks happen in this class.
	 */
	private String newpwd;

	public SendForgetByPhone() {
		this.action = ActionMark.FORGET_PHONE;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNewpwd() {
		return newpwd;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}
}
