package com.torrabex.app.mlc.remote.request;

/**
 * 
 * 找回密码
 * 
 */
public class SendForgetMail extends Send {
	private String mail;

	/**
	 * Action 4163; carries only mail and no token.
	 */
	public SendForgetMail() {
		this.action = 4163;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
	
	
	

}
