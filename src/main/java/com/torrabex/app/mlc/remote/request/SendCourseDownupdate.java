/*
 * Download-status update request: the constructor sets COURSE_DOWN_UPDATE, and the caller fills
 * token, chapterid and status, which are plain strings left null until set.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 更新下载状态
 * 
 *
 */
public class SendCourseDownupdate extends Send{
	private String token;
	private String chapterid;
	/**
	 * Status is kept as a free-form string; no values are checked or mapped here.
	 */
	private String status;

	public SendCourseDownupdate(){
		this.action= ActionMark.COURSE_DOWN_UPDATE;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
