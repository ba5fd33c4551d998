/*
 * Password recovery request with the same single mail field as SendFindByMail but the FORGET_MAIL
 * action code.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 
 * 找回密码
 * 
 */
public class SendForgetMail extends Send {
	private String mail;

	public SendForgetMail() {
		this.action = ActionMark.FORGET_MAIL;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
	
	
	

}
