/*
 * Like request for a discussion: it carries DISCUSS_PRAISE, the session token and the id of the
 * discussion being liked, both set through their setters before sending.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 点赞
 * 
 *
 */
public class SendDiscussPraise extends Send{
	private String token;
	private String discussid;

	public SendDiscussPraise(){
		this.action= ActionMark.DISCUSS_PRAISE;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDiscussid() {
		return discussid;
	}

	public void setDiscussid(String discussid) {
		this.discussid = discussid;
	}
}
