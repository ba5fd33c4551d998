package com.torrabex.app.mlc.remote.request;

/**
 * 找回密码
 * 
 *
 */
public class SendFindByMail extends Send{
	private String mail;
	/**
	 * Action 4152; same mail field as SendForgetMail, but a different code.
	 */
	public SendFindByMail() {
		this.action = 4152;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
