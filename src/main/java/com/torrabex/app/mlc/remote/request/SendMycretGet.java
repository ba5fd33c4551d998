/*
 * Request that claims a certificate; the constructor fixes the action to ActionMark.MY_CERT_GET,
 * and projectid with token are set afterwards, both null by default.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 领取证书 (4135)
 */
public class SendMycretGet extends Send {
	private String token;
	private String projectid;

	public SendMycretGet() {
		this.action = ActionMark.MY_CERT_GET;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProjectid() {
		return projectid;
	}

	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
}
