/*
 * Paged request for the discussion list of one chapter; the constructor fixes the action to
 * ActionMark.COURSE_DISCUSS, and chapterid, token, count and index are all held as Strings.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 课程讨论列表 (4112)
 */
public class SendCoruseDiscuss extends Send {
	private String chapterid;
	private String token;
	/**
	 * Count and index are text, so for example a count of 20 from index 0 is set as "20" and "0".
	 */
	private String count;
	private String index;

	public SendCoruseDiscuss() {
		this.action = ActionMark.COURSE_DISCUSS;
	}

	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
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
