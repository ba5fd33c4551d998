/*
 * Mail variant of SendRegister: the constructor sets the action to ActionMark.REGISTER_BY_MAIL and
 * mail is the only added field.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 邮箱注册 (4099)
 */
public class SendRegisterByMail extends SendRegister {
	private String mail;

	public SendRegisterByMail() {
		this.action = ActionMark.REGISTER_BY_MAIL;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
