/*
 * Request for a comment on a post, with the action fixed to ActionMark.CIRCLE_REPLY in the
 * constructor; cid, token, touserid and content are held as given, with no checks.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 朋友圈评论 (4177)
 */
public class SendCircleBBSReply extends Send {
	private String cid;
	private String token;
	private String touserid;
	/**
	 * Content is not encoded by this class; any encoding is left to the caller.
	 */
	private String content;

	public SendCircleBBSReply() {
		this.action = ActionMark.CIRCLE_REPLY;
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

	public String getTouserid() {
		return touserid;
	}

	public void setTouserid(String touserid) {
		this.touserid = touserid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
