/*
 * Request that edits profile fields, with the action fixed to ActionMark.USERINFO_ALERT; every
 * field is held as set, with no checks, and unset String fields stay null.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 修改个人信息 (4166)
 */
public class SendUserInfoAlert extends Send {
	private String token;
	private String nickname;
	/**
	 * sex is an int that defaults to 0 when setSex is never called, so unlike the String fields it
	 * cannot be left empty.
	 */
	private int sex;
	private String qq;
	private String mobile;
	/**
	 * activecode sits beside mobile, the same pairing SendRegisterByPhone uses.
	 */
	private String activecode;
	private String mail;

	public SendUserInfoAlert() {
		this.action = ActionMark.USERINFO_ALERT;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getActivecode() {
		return activecode;
	}

	public void setActivecode(String activecode) {
		this.activecode = activecode;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
