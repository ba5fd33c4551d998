/*
 * One class serves both praise and undo, choosing the action once in the constructor; cid and
 * token are set afterwards.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 朋友圈点赞 (4178) 或取消赞 (4184)
 */
public class SendCirclePraise extends Send {
	private String cid;
	private String token;

	/**
	 * @param type 1 点赞 (4178), 2 取消赞 (4184)
	 */
	public SendCirclePraise(int type) {
		// Only 2 selects CIRCLE_UNPRAISE; 1, 0 or any other value falls through to CIRCLE_PRAISE.
		this.action = type == 2 ? ActionMark.CIRCLE_UNPRAISE : ActionMark.CIRCLE_PRAISE;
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
