/*
 * Response bean for one group row, filled through its setters; role is an int that defaults to 0
 * when never set, while the three String fields stay null until set.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 群信息 (8198 的一行)
 */
public class FriendQunInfo {
	private String ztt_qunid;
	private String subject;
	private int role;
	private String headimgurl;

	public String getZtt_qunid() {
		return ztt_qunid;
	}

	public void setZtt_qunid(String ztt_qunid) {
		this.ztt_qunid = ztt_qunid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
}
