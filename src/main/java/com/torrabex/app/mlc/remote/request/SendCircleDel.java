/*
 * Request that deletes a post; the constructor fixes the action to ActionMark.CIRCLE_DELE, leaving
 * cid and token null until their setters run.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 删除朋友圈 (4179)
 */
public class SendCircleDel extends Send {
	private String cid;
	private String token;

	public SendCircleDel() {
		this.action = ActionMark.CIRCLE_DELE;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
