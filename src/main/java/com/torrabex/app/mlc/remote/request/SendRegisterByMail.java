package com.torrabex.app.mlc.remote.request;

/**
 * 邮箱注册 (4099)
 */
public class SendRegisterByMail extends SendRegister {
	private String mail;

	public SendRegisterByMail() {
		this.action = 4099;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
