/*
 * Request that withdraws a comment: the constructor sets the inherited action to
 * ActionMark.CIRCLE_CANCELREPLY, and cid, rid and token must be set by the caller, since none has
 * a default.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 撤回朋友圈评论 (4185)
 */
public class SendCircleCancelReply extends Send {
	private String cid;
	private String rid;
	private String token;

	public SendCircleCancelReply() {
		this.action = ActionMark.CIRCLE_CANCELREPLY;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
