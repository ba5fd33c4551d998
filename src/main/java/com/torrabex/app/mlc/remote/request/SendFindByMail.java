/*
 * Password recovery request carrying the FIND_BY_MAIL action and the mail address set by the
 * caller.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 找回密码
 * 
 *
 */
public class SendFindByMail extends Send{
	private String mail;
	public SendFindByMail() {
		this.action = ActionMark.FIND_BY_MAIL;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
