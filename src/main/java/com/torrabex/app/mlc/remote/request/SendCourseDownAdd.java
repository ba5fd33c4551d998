package com.torrabex.app.mlc.remote.request;

/**
 * 下载记录 
 * 
 *
 */
public class SendCourseDownAdd extends Send{
	private String token;
	private String chapterid;

	/**
	 * Action 4148; token and chapterid are plain strings and stay null until set.
	 */
	public SendCourseDownAdd(){
		this.action= 4148;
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
