/*
 * Request that posts a new discussion under a chapter: the action is fixed to
 * ActionMark.DISCUSS_ADD, and chapterid, token, title and content are plain Strings with no length
 * or empty checks.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 发表讨论 (4117)
 */
public class SendDiscussAdd extends Send {
	private String chapterid;
	private String token;
	private String title;
	/**
	 * Content is held unencoded by this class; any encoding is the caller's job.
	 */
	private String content;

	public SendDiscussAdd() {
		this.action = ActionMark.DISCUSS_ADD;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
