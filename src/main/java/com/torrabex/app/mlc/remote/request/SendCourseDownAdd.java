/*
 * Download-record request with the same token and chapterid fields as the course-favorite request
 * but the COURSE_DOWN_ADD action, so only the action code tells the two apart.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 下载记录 
 * 
 *
 */
public class SendCourseDownAdd extends Send{
	private String token;
	private String chapterid;

	public SendCourseDownAdd(){
		this.action= ActionMark.COURSE_DOWN_ADD;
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
