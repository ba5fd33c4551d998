/*
 * Holds the login response: check-in status, level and experience, identity and session fields
 * such as token and userkey, and service settings. openid, downloadId and zttid default to empty
 * strings. The other string fields stay null when they are absent.
 */
package com.torrabex.app.mlc.remote.response;

public class LoginUserInfo extends Result {
	public int checkinstatus; //0-已补签 -1 - 未打卡 1-已打卡
	public int exp;
	public int lv;
	public String nickname;
	public int service;
	public int star;
	public String token;
	public int type;// 0 staff(员工，普通登录) 、1student(学员，普通登录)、student_staff(学员工，ztt)、 others(其他，第三方登录)
	public String userkey;
	public String username;
	public int servicetype;
	public int discussright;
	public int coin;
	public String headimgurl;
	//登录openid
	public String openid = "";
	public String downloadId = "";
	public String zttid = "";

	/**
	 * Includes token and userkey in its output, so the returned string contains session values.
	 */
	@Override
	public String toString() {
		return "LoginUserInfo [checkinstatus=" + checkinstatus + ", exp=" + exp
				+ ", lv=" + lv + ", nickname=" + nickname + ", service="
				+ service + ", star=" + star + ", token=" + token + ", type="
				+ type + ", userkey=" + userkey + ", username=" + username
				+ ", servicetype=" + servicetype + ", discussright="
				+ discussright + ", headimgurl=" + headimgurl + ", coin="
				+ coin + ", openid=" + openid + ", downloadId=" + downloadId + ", zttid=" + zttid + "]";
	}
}
