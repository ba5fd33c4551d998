/*
 * Request for one chapter's detail, with the action fixed to ActionMark.COURSE_DETAIL; the chapter
 * is picked by chapterid and the token is kept alongside it.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 课程详情 (4105)
 */
public class SendCourseDetail extends Send {
	private String chapterid;
	private String token;

	public SendCourseDetail() {
		this.action = ActionMark.COURSE_DETAIL;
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
}
