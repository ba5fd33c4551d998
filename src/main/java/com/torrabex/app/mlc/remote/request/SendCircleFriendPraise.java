/*
 * Request that praises a friend rather than a post: the action is fixed to
 * ActionMark.CIRCLE_SET_PRAISEFRIEND, userid picks the target, and token comes from the caller.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 给好友点赞 (4182)
 */
public class SendCircleFriendPraise extends Send {
	private String token;
	private String userid;

	public SendCircleFriendPraise() {
		this.action = ActionMark.CIRCLE_SET_PRAISEFRIEND;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
