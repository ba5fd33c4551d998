package com.torrabex.app.mlc.remote.request;

/**
 * 课程收藏
 *
 *
 */
public class SendCourseAdd extends Send {
	private String token;
	private String chapterid;

	/**
	 * Action 4150; same fields as SendCourseDownAdd, so only the action code tells them apart.
	 */
	public SendCourseAdd(){
		this.action= 4150;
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
