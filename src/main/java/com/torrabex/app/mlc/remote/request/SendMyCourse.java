/*
 * Paged request for the user's own courses; the action is fixed to ActionMark.MY_COURSE, and
 * token, count and index are Strings that stay null until set, so the caller formats the numbers
 * as text.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 我的课程 (4104)
 */
public class SendMyCourse extends Send {
	private String token;
	private String count;
	private String index;

	public SendMyCourse() {
		this.action = ActionMark.MY_COURSE;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
