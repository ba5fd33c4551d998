/*
 * Course-favorite request carrying the COURSE_ADD action, a session token and the chapter id. Both
 * strings default to null, so callers set them before the object is sent.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 课程收藏
 *
 *
 */
public class SendCourseAdd extends Send {
	private String token;
	private String chapterid;

	public SendCourseAdd(){
		this.action= ActionMark.COURSE_ADD;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}


}
