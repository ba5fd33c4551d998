/*
 * Study-record request tying a chapter to time spent: the action LEARN_RECORDD is fixed at
 * construction, and token, chapterid and learntime are strings set by the caller.
 */
package com.torrabex.app.mlc.remote.request;

import com.torrabex.app.mlc.util.ActionMark;

/**
 * 学习记录
 * 
 *
 */
public class SendLearnRecord extends Send{
	private String token;
	private String chapterid;
	/**
	 * Learn time is held as a string, so its unit and format are decided by the caller; this class
	 * does no parsing.
	 */
	private String learntime;

	public SendLearnRecord(){
		this.action= ActionMark.LEARN_RECORDD;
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

	public String getLearntime() {
		return learntime;
	}

	public void setLearntime(String learntime) {
		this.learntime = learntime;
	}


}
